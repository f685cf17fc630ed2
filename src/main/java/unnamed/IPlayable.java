package unnamed;

import com.galvinex.play.model.Song;

/**
 * A screen that hosts the player bar (QuranPlayerFragment2) as a child and follows what it plays.
 */
public interface IPlayable {

    void showPlayerFragment();

    /** The song now playing (null when none) and whether it plays. */
    void onPlayUpdated(Song song, boolean isPlaying);

    /** The player's name for onPlayUpdated. */
    default void updatePlaying(Song song, boolean isPlaying) {
        onPlayUpdated(song, isPlaying);
    }

    /** The player's close button; a host that can put the bar away overrides it. */
    default void closePlayer() {
    }
}
