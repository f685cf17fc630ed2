/*
 * Holds one page of replies with the paging state that says whether more or previous replies
 * exist. handleData turns those flags into placeholder comments at the ends of the list and then
 * prepares every entry in turn.
 */
package galvinex.com.news.detail.comments;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class CommentData implements Serializable {
    private ArrayList<Comment> list;
    private Operator operator;

    public final ArrayList<Comment> getList() {
        return this.list;
    }

    public final Operator getOperator() {
        return this.operator;
    }

    /** Adds "more" and "previous" placeholder comments around the list, then processes each comment. */
    public final void handleData(Comment comment) {
        // A null or empty list gets no placeholders and nothing is processed.
        if (this.list != null) {
            if (!this.list.isEmpty()) {
                Operator currentOperator = this.operator;
                boolean enabled;
                // A null operator counts as neither more nor previous.
                if (currentOperator != null && currentOperator.getMore()) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                int commentType;
                if (enabled) {
                    ArrayList<Comment> target = this.list;
                    ArrayList<Comment> sizeSource = this.list;
                    int size = sizeSource.size();
                    commentType = Comment.Companion.getTypeMore();
                    currentOperator = this.operator;
                    // The more placeholder goes at the end, timed with the operator's end value,
                    // and the previous one at the front with its start value; e.g. [a, b] with
                    // both flags becomes [previous, a, b, more].
                    target.add(size, new Comment(commentType, comment, currentOperator.getEnd()));
                }

                currentOperator = this.operator;
                if (currentOperator != null && currentOperator.getPrevious()) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                if (enabled) {
                    ArrayList<Comment> target = this.list;
                    commentType = Comment.Companion.getTypePrevious();
                    currentOperator = this.operator;
                    target.add(0, new Comment(commentType, comment, currentOperator.getStart()));
                }

                ArrayList<Comment> items = this.list;
                Iterator<Comment> iterator = items.iterator();

                // Placeholders are processed too; they carry no replies and an empty name, so
                // their handleData changes nothing.
                while (iterator.hasNext()) {
                    Comment child = iterator.next();
                    child.handleData();
                }
            }
        }
    }

    public final void setList(ArrayList<Comment> list) {
        this.list = list;
    }

    public final void setOperator(Operator operator) {
        this.operator = operator;
    }
}
