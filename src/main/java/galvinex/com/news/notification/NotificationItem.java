/*
 * A mutable record for one notification row: who commented, the reply content, when it was
 * created, the post it belongs to, and a reference id passed along when that post is opened. The
 * type field doubles as the list item type. getProps exposes createTime as the Long paging key
 * that the list is parameterized with.
 */
package galvinex.com.news.notification;

import unnamed.ListItem;

public final class NotificationItem implements ListItem<Long> {
    private Commentator commentator;
    /**
     * The same value feeds the row's time label, through TimeFormatter, and the paging key
     * returned by getProps.
     */
    private long createTime;
    private String id;
    private Post post;
    private String refId;
    private int type;
    private String content;

    public final Commentator getCommentator() {
        return this.commentator;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * getItemType and getType read the same field, and NotificationFragment's adapter registers a
     * layout only for type 1.
     */
    @Override
    public int getItemType() {
        return this.type;
    }

    public final Post getPost() {
        return this.post;
    }

    public final String getRefId() {
        return this.refId;
    }

    public final int getType() {
        return this.type;
    }

    public final void setCommentator(Commentator commentator) {
        this.commentator = commentator;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPost(Post post) {
        this.post = post;
    }

    public final void setRefId(String refId) {
        this.refId = refId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * This boxes createTime into a Long, so an item built with the no-argument constructor yields
     * 0.
     */
    @Override
    public Long getProps() {
        return Long.valueOf(this.createTime);
    }

    public NotificationItem(Commentator commentator, long createTime, String id, Post post, String refId, int type, String content) {
        super();
        this.commentator = commentator;
        this.createTime = createTime;
        this.id = id;
        this.post = post;
        this.refId = refId;
        this.type = type;
        this.content = content;
    }

    /**
     * The defaults are type 1, empty strings, a zero time, and a null commentator and post, so
     * callers of getCommentator and getPost must handle null, as NotificationFragment does.
     */
    public NotificationItem() {
        this(null, 0, "", null, "", 1, "");
    }
}
