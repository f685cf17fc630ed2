/*
 * Adapts Android's MediaPlayer to the JZMediaInterface contract. prepare() builds a new
 * MediaPlayer from currentDataSource and dataSourceObjects, registers this object as every
 * listener, and starts asynchronous preparation. Each MediaPlayer callback is posted to
 * JZMediaManager's main-thread handler and reaches whatever JZVideoPlayerManager.getCurrentJzvd()
 * returns when the post runs; it is dropped if that is null. The player field is shared by all
 * control methods, and pause, seekTo, setSurface, start, isPlaying and setVolume use it without a
 * null check, so prepare() must run before them.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerManager;

import java.lang.reflect.Method;
import java.util.Map;

public class AndroidMediaPlayer extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
                MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
                MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
                MediaPlayer.OnInfoListener,
                MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Null until prepare() runs; each prepare() call assigns a fresh instance.
     */
    public MediaPlayer player;

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no player exists yet; MediaPlayer's int milliseconds are widened to long.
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
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // dataSourceObjects[1], when present, must be a Boolean looping flag. dataSourceObjects[2]
            // is the header map.
            if (this.dataSourceObjects.length > 1) {
                // A non-Boolean element throws ClassCastException, which the catch below reports
                // through onError like any other setup failure.
                this.player.setLooping((Boolean) this.dataSourceObjects[1]);
            }
            // All listeners are registered before prepareAsync, so the prepared, error and info
            // callbacks cannot fire before a listener is in place.
            this.player.setOnPreparedListener(this);
            this.player.setOnCompletionListener(this);
            this.player.setOnBufferingUpdateListener(this);
            this.player.setScreenOnWhilePlaying(true);
            this.player.setOnSeekCompleteListener(this);
            this.player.setOnErrorListener(this);
            this.player.setOnInfoListener(this);
            this.player.setOnVideoSizeChangedListener(this);
            // setDataSource(String, Map) is found by reflection and called with the header map, or
            // with null when dataSourceObjects has no third element; a failed lookup lands in the
            // catch.
            Method method = MediaPlayer.class.getDeclaredMethod("setDataSource", new Class[]{String.class, Map.class});
            if (this.dataSourceObjects.length > 2) {
                method.invoke(this.player, new Object[]{this.currentDataSource.toString(), this.dataSourceObjects[2]});
            } else {
                method.invoke(this.player, new Object[]{this.currentDataSource.toString(), null});
            }
            // Returns at once; playback begins later in onPrepared.
            this.player.prepareAsync();
        } catch (Exception e) {


            // A failure is printed and reported to the current player as an error.
            e.printStackTrace();
            this.onError(this.player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void release() {
        if (this.player != null) {
            // Does nothing if prepare() never ran; the field keeps its reference after release.
            this.player.release();
        }
    }

    @Override
    public void seekTo(long milis) {
        try {
            // The long is cast to int, so positions above Integer.MAX_VALUE milliseconds (about
            // 24.8 days) wrap; an IllegalStateException from a player that cannot seek in its
            // current state is only printed.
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
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        // Posting moves the view update onto the main-thread handler, and the current view is
        // looked up when the Runnable runs, not when MediaPlayer called back.
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onCompletion();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onError(what, extra);
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() == null) {
                    return;
                }
                // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START; it becomes onPrepared only
                // while the view's currentState is 1 or 2, and in any other state it is dropped
                // rather than passed to onInfo.
                if (what == 3) {
                    if (JZVideoPlayerManager.getCurrentJzvd().currentState == 1 || JZVideoPlayerManager.getCurrentJzvd().currentState == 2) {
                        JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                        return;
                    }
                    return;
                }
                JZVideoPlayerManager.getCurrentJzvd().onInfo(what, extra);
            }
        });
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation ends, before the view is told anything.
        mp.start();
        // Sources whose string contains "mp3" or "wav" anywhere, in any case (a path ending in
        // ".MP3" matches), notify the view here; other sources get onPrepared from onInfo's
        // rendering-start branch instead.
        if (this.currentDataSource.toString().toLowerCase().contains("mp3") || this.currentDataSource.toString().toLowerCase().contains("wav")) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        // The size is stored on the manager synchronously, before the post, so the view's
        // onVideoSizeChanged reads the new values.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
                }
            }
        });
    }
}
