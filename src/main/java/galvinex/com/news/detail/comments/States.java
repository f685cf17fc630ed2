/*
 * Carries a comment's like and reply counts as plain serializable getters and setters with no
 * checks on the values, so negatives are stored as given.
 */
package galvinex.com.news.detail.comments;

import java.io.Serializable;

public final class States implements Serializable {
    private int likeCount;
    private int replyCount;

    public final int getLikeCount() {
        return this.likeCount;
    }

    public final int getReplyCount() {
        return this.replyCount;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public final void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
