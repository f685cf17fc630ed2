package galvinex.com.news.notification;

import unnamed.ListItem;

/**
 * One notification row. Its creation time is the key used for paging.
 */
public final class NotificationItem implements ListItem<Long> {
    private Commentator commentator;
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
     * The view type equals the type field. The list adapter registers a layout only for type 1,
     * which is also the default.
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

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setCreateTime(long j) {
        this.createTime = j;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setPost(Post post) {
        this.post = post;
    }

    public final void setRefId(String str) {
        this.refId = str;
    }

    public final void setType(int i) {
        this.type = i;
    }

    /**
     * The creation time is boxed on every call. An item built with the defaults reports 0.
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
     * The defaults are a null commentator and post, empty id, refId and content, a createTime of
     * 0, and type 1, so a default item still matches the registered row layout.
     */
    public NotificationItem() {
        this(null, 0, "", null, "", 1, "");
    }
}
