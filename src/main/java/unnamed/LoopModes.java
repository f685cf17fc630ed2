package unnamed;

/**
 * How the player goes on when a song ends. ZERO repeats it without end, ONCE..FOURSOME play it
 * that many times and then go to the next, SINGLE repeats it, LIST stops after the last song,
 * LOOP and SHUFFLE go on. PlayList parcels the ordinal: keep the order.
 */
public enum LoopModes {
    ZERO, ONCE, TWICE, THREESOME, FOURSOME, LIST, LOOP, SHUFFLE, SINGLE;

    /** The player's loop setting (0 = without end, 1..3 = times each verse is played). */
    public static LoopModes fromLoopTime(int loopTime) {
        switch (loopTime) {
            case 0:
                return ZERO;
            case 2:
                return TWICE;
            case 3:
                return THREESOME;
            default:
                return ONCE;
        }
    }
}
