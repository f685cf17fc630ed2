package com.galvinex.play.player;

import com.galvinex.play.model.PlayList;
import com.galvinex.play.model.Song;

import unnamed.LoopModes;

/**
 * Playback control. Listener callbacks report state changes made by the implementation.
 */
public interface Player {
    void addListener(Listener listener);

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    boolean pause();

    boolean play();

    boolean playAt(PlayList playList, int index);

    void removeListener(Listener listener);

    boolean seekTo(int position);

    void setLoopMode(LoopModes mode);

    boolean skipNext();

    boolean skipPrevious();

    public interface Listener {
        /**
         * In MusicPlayer, playing is true when playback starts or resumes. It is false on pause or
         * when the source fails to load.
         */
        void onPlayStateChanged(boolean playing);

        void onSkippedNext(Song song);

        void onSkippedPrevious(Song song);

        void onSongChanged(Song song);
    }
}
