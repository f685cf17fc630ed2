package unnamed;

import android.media.MediaPlayer;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Wraps MediaPlayer. Every callback is posted to the main handler and forwarded only if a current
 * player exists.
 */
public class AndroidMediaPlayer extends MediaEngine implements MediaPlayer.OnPreparedListener,
                MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
                MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
                MediaPlayer.OnInfoListener,
                MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Null until prepare runs. pause, start, seekTo and setSurface require prepare to have been
     * called first.
     */
    public MediaPlayer player;

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return (long) player.getCurrentPosition();
        }
        return (long) 0;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return (long) player.getDuration();
        }
        return (long) 0;
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepare() {
        try {
            this.player = new MediaPlayer();
            // 3 is AudioManager.STREAM_MUSIC.
            this.player.setAudioStreamType(3);
            // dataSourceArgs[1], when present, must be a Boolean looping flag. dataSourceArgs[2]
            // is the header map.
            if (this.dataSourceArgs.length > 1) {
                this.player.setLooping((Boolean) this.dataSourceArgs[1]);
            }
            this.player.setOnPreparedListener(this);
            this.player.setOnCompletionListener(this);
            this.player.setOnBufferingUpdateListener(this);
            this.player.setScreenOnWhilePlaying(true);
            this.player.setOnSeekCompleteListener(this);
            this.player.setOnErrorListener(this);
            this.player.setOnInfoListener(this);
            this.player.setOnVideoSizeChangedListener(this);
            // The overload with a header map is looked up by reflection. Without a third argument,
            // null headers are passed.
            Method method = MediaPlayer.class.getDeclaredMethod("setDataSource", new Class[]{String.class, Map.class});
            if (this.dataSourceArgs.length > 2) {
                method.invoke(this.player, new Object[]{this.dataSource.toString(), this.dataSourceArgs[2]});
            } else {
                method.invoke(this.player, new Object[]{this.dataSource.toString(), null});
            }
            // Playback begins in onPrepared.
            this.player.prepareAsync();
        } catch (Exception e) {


            // Any failure is only printed, leaving the player without a prepared source.
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (this.player != null) {
            this.player.release();
        }
    }

    @Override
    public void seekTo(long milis) {
        try {
            // Milliseconds are truncated to int. An IllegalStateException thrown in the wrong
            // state is only printed.
            this.player.seekTo((int) milis);
        } catch (IllegalStateException e) {


            e.printStackTrace();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.player.setSurface(surface);
    }

    @Override
    public void start() {
        this.player.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        MediaManager.instance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaManager.instance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onCompletion();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        MediaManager.instance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onError(what, extra);
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // after it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        MediaManager.instance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() == null) {
                    return;
                }
                // 3 is MEDIA_INFO_VIDEO_RENDERING_START. It counts as prepared only when
                // currentState is 1 or 2, and is otherwise dropped.
                if (what == 3) {
                    if (PlayerManager.getCurrentPlayer().currentState == 1 || PlayerManager.getCurrentPlayer().currentState == 2) {
                        PlayerManager.getCurrentPlayer().onPrepared();
                        return;
                    }
                    return;
                }
                PlayerManager.getCurrentPlayer().onInfo(what, extra);
            }
        });
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts on preparation whatever the current player's state.
        mp.start();
        // Only sources whose string contains "mp3" or "wav", in any case, report prepared here.
        // Others report it on rendering start in onInfo.
        if (this.dataSource.toString().toLowerCase().contains("mp3") || this.dataSource.toString().toLowerCase().contains("wav")) {
            MediaManager.instance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PlayerManager.getCurrentPlayer() != null) {
                        PlayerManager.getCurrentPlayer().onPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        MediaManager.instance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        // The size is stored on the callback thread before the main-thread notification.
        MediaManager.instance().videoWidth = width;
        MediaManager.instance().videoHeight = height;
        MediaManager.instance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onVideoSizeChanged();
                }
            }
        });
    }
}
