package unnamed;

/**
 * The recitation is playing: its position and duration (ms), as the player bar shows them.
 */
public class QuranPlayEvent {
    private final int position;
    private final int duration;

    public QuranPlayEvent(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int position() {
        return position;
    }

    public int duration() {
        return duration;
    }

    public String currentTimeText() {
        return TimeFormatter.format(position);
    }

    public String totalTimeText() {
        return TimeFormatter.format(duration);
    }
}
