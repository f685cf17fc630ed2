/*
 * Holds a set of (Uri, flag) pairs. The same Uri with different flags counts as two entries, while
 * repeated identical pairs collapse into one. Two sets are equal when their entries match.
 * getEntries exposes the backing set itself, so changes made through it alter size(), equals and
 * hashCode.
 */
package unnamed;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public final class UriEntrySet {
    private final Set<UriEntry> entries = new HashSet<>();

    public static final class UriEntry {
        private final boolean flag;
        private final Uri uri;

        UriEntry(Uri uri, boolean flag) {
            this.uri = uri;
            this.flag = flag;
        }

        public Uri getUri() {
            return uri;
        }

        public boolean getFlag() {
            return flag;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || UriEntry.class != other.getClass()) {
                return false;
            }
            UriEntry that = (UriEntry) other;
            // uri is dereferenced without a check, so a null Uri makes equals, and hashCode during
            // add, throw NullPointerException.
            if (flag == that.flag && uri.equals(that.uri)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The flag adds 1 when true, so the two entries for one Uri differ only in the last
            // bit.
            return (uri.hashCode() * 31) + (flag ? 1 : 0);
        }
    }

    public void add(Uri uri, boolean val) {
        this.entries.add(new UriEntry(uri, val));
    }

    /**
     * Returns the live backing set, not a copy.
     */
    public Set<UriEntry> getEntries() {
        return this.entries;
    }

    public int size() {
        return this.entries.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || UriEntrySet.class != o.getClass()) {
            return false;
        }
        return this.entries.equals(((UriEntrySet) o).entries);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }
}
