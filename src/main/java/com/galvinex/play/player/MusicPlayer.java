/*
 * Process-wide singleton that plays a PlayList's songs through one android MediaPlayer and reports
 * changes to registered Player.Listener objects. play either resumes a paused track or resets the
 * MediaPlayer at the playlist cursor, resolves the song path through SourceResolver and prepares
 * asynchronously, starting once preparation finishes. skipNext, skipPrevious, playAt and playSong
 * move the cursor and clear the paused flag first, so play loads the new source. When a track
 * ends, onCompletion applies the playlist's loop mode: restart it, repeat it a fixed number of
 * times using repeatCount, or advance. release frees the MediaPlayer and clears the singleton, so
 * the next getInstance call builds a new player.
 */
package com.galvinex.play.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.galvinex.play.model.PlayList;
import com.galvinex.play.model.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LoopModes;
import unnamed.SourceResolver;

public class MusicPlayer implements Player, MediaPlayer.OnCompletionListener {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MusicPlayer instance;
    /**
     * Set by pause; while true, play resumes the loaded source instead of loading the current song
     * again.
     */
    private boolean paused;
    /**
     * Completions counted in the ONCE to FOURSOME modes; reset to 0 once the limit is reached.
     */
    private int repeatCount = 0;
    private List<Player.Listener> listeners = new ArrayList(2);
    private MediaPlayer mediaPlayer;
    private PlayList playList;
    private SourceResolver sourceResolver;

    public static MusicPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed later are ignored
                    // until release clears the instance.
                    instance = new MusicPlayer(context);
                }
            }
        }
        return instance;
    }

    private MusicPlayer(Context context) {
        this.sourceResolver = new SourceResolver(context);
        this.mediaPlayer = new MediaPlayer();
        this.playList = new PlayList();
        // Completion events from this single MediaPlayer all go to onCompletion.
        this.mediaPlayer.setOnCompletionListener(this);
    }

    private void notifySongChanged(Song song) {
        Iterator<Player.Listener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onSongChanged(song);
        }
    }

    private void notifySkippedPrevious(Song song) {
        Iterator<Player.Listener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onSkippedPrevious(song);
        }
    }

    private void notifySkippedNext(Song song) {
        Iterator<Player.Listener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onSkippedNext(song);
        }
    }

    private void notifyPlayStateChanged(boolean playing) {
        Iterator<Player.Listener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPlayStateChanged(playing);
        }
    }

    private void restartCurrentSong() {
        Song currentSong = this.playList.getCurrentSong();
        // The song is read before play() so listeners get the song that was restarted.
        play();
        notifySongChanged(currentSong);
    }

    @Override // com.galvinex.play.player.Player
    public boolean pause() {
        // Nothing changes and false is returned when nothing is playing, including while a prepare
        // is still pending.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.paused = true;
            notifyPlayStateChanged(false);
            return true;
        }
        return false;
    }

    @Override // com.galvinex.play.player.Player
    public boolean play() {
        if (this.paused) {
            this.mediaPlayer.start();
            notifyPlayStateChanged(true);
            return true;
        } else if (this.playList.ensureCurrentIndex()) {
            Song currentSong = this.playList.getCurrentSong();
            try {
                // reset returns the MediaPlayer to its idle state so a new data source can be set
                // over the previous one.
                this.mediaPlayer.reset();
                String dataSource = this.sourceResolver.resolve(currentSong.getPath());
                this.mediaPlayer.setDataSource(dataSource);
                this.mediaPlayer.prepareAsync();
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override // android.media.MediaPlayer.OnPreparedListener
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        MusicPlayer.this.mediaPlayer.start();
                        MusicPlayer.this.notifyPlayStateChanged(true);
                    }
                });
                // true means loading has started; playback begins and listeners hear true only
                // later, in onPrepared.
                return true;
            } catch (IOException e) {
                Log.e("IIIPlayer", "play: ", e);
                notifyPlayStateChanged(false);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override // com.galvinex.play.player.Player
    public boolean playAt(PlayList playList, int index) {
        // index is checked against the playlist's cached count, not its live list size.
        if (playList != null && index >= 0 && index < playList.getCount()) {
            this.paused = false;
            // Compares against the song under the current playlist's cursor, before the new
            // playlist replaces it.
            boolean sameSong = playList.getSongs().get(index).equals(getCurrentSong());
            playList.setCurrentIndex(index);
            setPlayList(playList);
            // A different song returns play()'s result. For the same song, listeners are told true
            // again if it is already playing, or play() is called otherwise, and this path returns
            // false.
            if (!sameSong) {
                return play();
            }
            if (isPlaying()) {
                notifyPlayStateChanged(true);
            } else {
                play();
            }
        }
        return false;
    }

    @Override // com.galvinex.play.player.Player
    public int getCurrentPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    @Override // com.galvinex.play.player.Player
    public void addListener(Player.Listener listener) {
        this.listeners.add(listener);
    }

    @Override // com.galvinex.play.player.Player
    public int getDuration() {
        return this.mediaPlayer.getDuration();
    }

    @Override // com.galvinex.play.player.Player
    public void removeListener(Player.Listener listener) {
        this.listeners.remove(listener);
    }

    @Override // com.galvinex.play.player.Player
    public boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    @Override // com.galvinex.play.player.Player
    public void setLoopMode(LoopModes mode) {
        this.playList.setMode(mode);
    }

    @Override // com.galvinex.play.player.Player
    public boolean skipPrevious() {
        this.paused = false;
        // previous wraps at the start, so any non-empty playlist can step back.
        if (this.playList.hasSongs()) {
            Song previous = this.playList.previous();
            play();
            notifySkippedPrevious(previous);
            return true;
        }
        return false;
    }

    @Override // com.galvinex.play.player.Player
    public boolean skipNext() {
        this.paused = false;
        // hasNext(false) is true for any non-empty list, so skipNext wraps past the last song even
        // in LIST mode.
        if (this.playList.hasNext(false)) {
            Song next = this.playList.next();
            play();
            notifySkippedNext(next);
            return true;
        }
        return false;
    }

    public PlayList getPlayList() {
        return this.playList;
    }

    public Song getCurrentSong() {
        return this.playList.getCurrentSong();
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        Song song = null;
        // A player position of 0 or no current song ends handling without any action or
        // notification.
        if (mediaPlayer.getCurrentPosition() == 0 || this.playList.getCurrentSong() == null) {
            return;
        }
        LoopModes loopModes = this.playList.getMode();
        if (loopModes == LoopModes.ZERO) {
            restartCurrentSong();
        } else if (loopModes == LoopModes.ONCE || loopModes == LoopModes.TWICE || loopModes == LoopModes.THREESOME || loopModes == LoopModes.FOURSOME) {
            // Repeat limits: ONCE 1, TWICE 2, THREESOME 3, FOURSOME 4.
            int limit = loopModes == LoopModes.TWICE ? 2 : 1;
            if (loopModes == LoopModes.THREESOME) {
                limit = 3;
            }
            if (loopModes == LoopModes.FOURSOME) {
                limit = 4;
            }
            // Example in THREESOME: the first two completions give repeatCount 1 and 2, both below
            // 3, so the song restarts; the third gives 3, resets the count to 0 and skips to the
            // next song.
            this.repeatCount++;
            if (this.repeatCount < limit) {
                restartCurrentSong();
            } else {
                this.repeatCount = 0;
                skipNext();
            }
        } else {
            // In LIST mode on the last index nothing plays, and listeners get onSongChanged(null).
            if (this.playList.getMode() != LoopModes.LIST || this.playList.getCurrentIndex() != this.playList.getCount() - 1) {
                if (this.playList.getMode() == LoopModes.SINGLE) {
                    // SINGLE keeps the cursor where it is and calls play() on the same song.
                    song = this.playList.getCurrentSong();
                    play();
                } else if (this.playList.hasNext(true)) {
                    // A song change: play() loads the new source instead of resuming the old one.
                    this.paused = false;
                    song = this.playList.next();
                    play();
                }
            }
            notifySongChanged(song);
        }
    }

    @Override // com.galvinex.play.player.Player
    public boolean seekTo(int position) {
        if (this.playList.getSongs().isEmpty()) {
            return false;
        }
        if (this.playList.getCurrentSong() != null) {
            // Seeking to the duration or beyond (with position > 0) runs completion handling as if
            // the track had ended. position = 0 always seeks.
            if (this.mediaPlayer.getDuration() <= position && position > 0) {
                onCompletion(this.mediaPlayer);
            } else {
                this.mediaPlayer.seekTo(position);
            }
            return true;
        }
        return false;
    }

    public boolean playSong(Song song) {
        if (song == null) {
            return false;
        }
        this.paused = false;
        // A song not in the list gives indexOf -1, which leaves the cursor unset, so play() falls
        // back to startIndex.
        this.playList.setCurrentIndex(this.playList.getSongs().indexOf(song));
        return play();
    }

    public void release() {
        // Once released, the object holds neither a player nor a playlist and must not be used
        // again; clearing instance makes getInstance build a fresh one.
        this.playList = null;
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        instance = null;
    }

    public void setPlayList(PlayList playList) {
        // A null playlist is replaced by an empty one so the field never holds null here; the new
        // list's own mode and cursor then govern playback.
        if (playList == null) {
            playList = new PlayList();
        }
        this.playList = playList;
    }
}
