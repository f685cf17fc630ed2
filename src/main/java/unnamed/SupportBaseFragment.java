package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A Fragmentation screen of the app: its log, whether it is destroyed, and a preview player that
 * plays one sound at a time (assets://, a file or a URL).
 */
public class SupportBaseFragment extends SupportFragment {

    private boolean destroyed;
    private MediaPlayer player;
    private String playingUrl;

    public void log(String message) {
        Logger.log(getClass().getSimpleName(), message);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The sound playing, null when none. */
    public String playingUrl() {
        return playingUrl;
    }

    /** Stops the url when it plays, else plays it instead of the one playing; true when it now plays. */
    public boolean togglePlay(String url) {
        boolean start = !url.equals(playingUrl);
        stopPlaying();
        if (!start) {
            return false;
        }
        player = new MediaPlayer();
        try {
            if (url.startsWith("assets://")) {
                try (AssetFileDescriptor afd = requireContext().getAssets().openFd(url.substring("assets://".length()))) {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                player.setDataSource(url);
            }
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(p -> stopPlaying());
            player.prepareAsync();
            playingUrl = url;
            return true;
        } catch (Exception e) {
            log("preview failed: " + e);
            stopPlaying();
            return false;
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingUrl = null;
    }

    @Override
    public void onDestroy() {
        stopPlaying();
        destroyed = true;
        super.onDestroy();
    }
}
