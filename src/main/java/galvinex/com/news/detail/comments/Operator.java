/*
 * Paging state for a reply list: flags telling whether more or previous replies exist, the start
 * and end values CommentData uses as the creation times of its previous and more placeholders, and
 * a count.
 */
package galvinex.com.news.detail.comments;

import java.io.Serializable;

public final class Operator implements Serializable {
    private int count;
    private long end;
    /**
     * Even when set, more yields a placeholder only when the list is non-empty.
     */
    private boolean more;
    private long start;
    private boolean previous;

    public final int getCount() {
        return this.count;
    }

    public final long getEnd() {
        return this.end;
    }

    public final boolean getMore() {
        return this.more;
    }

    public final boolean getPrevious() {
        return this.previous;
    }

    public final long getStart() {
        return this.start;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setPrevious(boolean previous) {
        this.previous = previous;
    }

    public final void setStart(long start) {
        this.start = start;
    }
}
