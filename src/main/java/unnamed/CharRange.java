package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.CharProgression;

public final class CharRange extends CharProgression {
    public static final Companion Companion = new Companion(null);
    private static final CharRange EMPTY = new CharRange(
            (char) ('\u0001' & 65535), (char) ('\u0000' & 65535));

    public CharRange(char start, char endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CharRange) {
            if (!isEmpty() || !((CharRange) other).isEmpty()) {
                return getFirst() == ((CharRange) other).getFirst() &&
                                getLast() == ((CharRange) other).getLast();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (31 * getFirst()) + getLast();
    }

    public boolean isEmpty() {
        return Intrinsics.compare(getFirst(), getLast()) > 0;
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
