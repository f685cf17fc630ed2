/*
 * Models one comment in an expandable list: a top-level comment, a reply, or a synthetic
 * placeholder that stands for more or previous replies to load. handleData walks the reply tree
 * once it is loaded. First the replies' CommentData inserts placeholders and recurses into each
 * reply, then every reply is linked back to this comment and added as a sub-item. The list row
 * kind comes from getItemType, which adds the nesting level to the placeholder type. Equality and
 * hashing use the id, so removeSelfInParent and list lookups match by id.
 */
package galvinex.com.news.detail.comments;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.ExpandableItem;
import unnamed.Logger;

public final class Comment extends AbstractExpandableItem<Comment> implements ExpandableItem, Serializable {
    public static final CommentConstants Companion = new CommentConstants();
    /**
     * Level constants are 10 and 100 and the type constants 0 to 2, so their sum in getItemType
     * gives a distinct value for each of the six level and type pairs.
     */
    private static final int LEVEL_PARENT = 10;
    private static final int LEVEL_CHILD = 100;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_PREVIOUS = 1;
    private static final int TYPE_MORE = 2;
    private boolean author;
    private CommentData replies;
    private States stats;
    private String content = "";
    private long createTime;
    private boolean hot;
    private String id = "";
    private boolean top;
    private String name = "";
    private AbstractUser owner;
    private String picture = "";
    private AbstractUser reply;
    private Comment parent;
    private boolean isLoading;
    private int type = TYPE_NONE;
    private String rci = "";
    private boolean blink;

    @Override
    public boolean equals(Object other) {
        boolean matchesNull = true;
        boolean result;
        if (other == null) {
            result = matchesNull;
        } else {
            result = other instanceof Comment;
        }

        if (result) {
            Comment otherComment = (Comment) other;
            String otherId;
            if (otherComment != null) {
                otherId = otherComment.id;
            } else {
                otherId = null;
            }

            // Ids are compared with Objects.equals, so a null id on either side does not throw.
            if (Objects.equals(otherId, this.id)) {
                result = matchesNull;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public final boolean getAuthor() {
        return this.author;
    }

    public final boolean getBlink() {
        return this.blink;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final boolean getHot() {
        return this.hot;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public int getItemType() {
        // For example, a reply that is a more placeholder gives 100 + 2 = 102, and a plain
        // top-level comment gives 10 + 0 = 10.
        return this.getLevel() + this.type;
    }

    @Override
    public int getLevel() {
        int level;
        // A comment counts as a child when it has a parent comment or names a user it replies to;
        // only with neither is it top-level.
        if (this.parent != null) {
            level = LEVEL_CHILD;
        } else if (this.reply == null) {
            level = LEVEL_PARENT;
        } else {
            level = LEVEL_CHILD;
        }

        return level;
    }

    public final String getName() {
        return this.name;
    }

    public final AbstractUser getOwner() {
        return this.owner;
    }

    public final Comment getParent() {
        return this.parent;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final String getRci() {
        return this.rci;
    }

    public final CommentData getReplies() {
        return this.replies;
    }

    public final AbstractUser getReply() {
        return this.reply;
    }

    public final States getStats() {
        return this.stats;
    }

    public final boolean getTop() {
        return this.top;
    }

    public final int getType() {
        return this.type;
    }

    public final void handleData() {

        CommentData repliesData = this.replies;
        // Placeholders are inserted and each reply is processed recursively before the loop below,
        // so the placeholders are also linked and added as sub-items.
        if (repliesData != null) {
            repliesData.handleData(this);
        }

        CommentData repliesTemp = replies;
        // Running this again on the same tree inserts the placeholders a second time when the
        // operator flags are set.
        if (repliesTemp != null && replies.getList() != null) {
            for (Comment replyComment : replies.getList()) {
                replyComment.parent = this;

                Logger.debug("COMMENTS", "parent: " + content + " add-> " + replyComment.getContent());
                addSubItem(replyComment);
            }
        }

        // The built owner has an empty id from the no-arg constructor; with an empty name no owner
        // is made and it stays null.
        if (owner == null && name.length() > 0) {

            // no owner given: build one from the comment's name and picture
            owner = new AbstractUser();
            owner.setName(name);
            owner.setPicture(picture);
        }
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    /**
     * Removes this comment from its parent's replies list, where ArrayList.remove finds it by id
     * through equals. Returns false when there is no parent, no replies object, no list or no
     * match. The sub-items added by handleData are left unchanged.
     */
    public final boolean removeSelfInParent() {
        boolean removed;
        boolean result;
        lookup:
        {
            Comment parentComment = this.parent;
            if (parentComment != null) {
                CommentData parentReplies = parentComment.replies;
                if (parentReplies != null) {
                    ArrayList<Comment> siblings = parentReplies.getList();
                    if (siblings != null) {
                        removed = siblings.remove(this);
                        break lookup;
                    }
                }
            }

            removed = false;
        }

        result = removed;
        return result;
    }

    public final void setAuthor(boolean author) {
        this.author = author;
    }

    public final void setBlink(boolean blink) {
        this.blink = blink;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setHot(boolean hot) {
        this.hot = hot;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOwner(AbstractUser owner) {
        this.owner = owner;
    }

    public final void setParent(Comment parent) {
        this.parent = parent;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final void setRci(String rci) {
        this.rci = rci;
    }

    public final void setReplies(CommentData replies) {
        this.replies = replies;
    }

    public final void setReply(AbstractUser reply) {
        this.reply = reply;
    }

    public final void setStats(States stats) {
        this.stats = stats;
    }

    public final void setTop(boolean top) {
        this.top = top;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public Comment(int type, Comment parent, long createTime) {
        this();
        String parentId;
        if (parent != null) {
            parentId = parent.id;
        } else {
            parentId = null;
        }

        this.id = "parent://" + parentId + "/type=" + type;

        this.type = type;
        this.parent = parent;
        this.createTime = createTime;
    }

    public Comment() {
    }

    /**
     * Exposes the private level and type constants to callers outside the class.
     */
    public static final class CommentConstants {
        private CommentConstants() {
        }

        public final int getLevelChild() {
            return Comment.LEVEL_CHILD;
        }

        public final int getLevelParent() {
            return Comment.LEVEL_PARENT;
        }

        public final int getTypeMore() {
            return Comment.TYPE_MORE;
        }

        public final int getTypeNone() {
            return Comment.TYPE_NONE;
        }

        public final int getTypePrevious() {
            return Comment.TYPE_PREVIOUS;
        }
    }
}
