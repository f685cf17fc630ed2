package unnamed;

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
                return c() == ((CharRange) other).c() &&
                                d() == ((CharRange) other).d();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (31 * c()) + d();
    }

    public boolean isEmpty() {
        return Intrinsics.compare(c(), d()) > 0;
    }

    @Override
    public String toString() {
        return c() + ".." + d();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
