/*
 * A mutable reference to the post a notification concerns: its id, type and subType.
 * NotificationFragment copies these onto a NewsItem to open the post. The no-argument constructor
 * gives an empty id and zero for both numbers.
 */
package galvinex.com.news.notification;

public final class Post {
    private String id;
    private int type;
    private int subType;

    public Post(String id, int type, int subType) {
        super();
        this.id = id;
        this.type = type;
        this.subType = subType;
    }

    public final String getId() {
        return id;
    }

    public final int getSubType() {
        return subType;
    }

    public final int getType() {
        return type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSubType(int subType) {
        this.subType = subType;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public Post() {
        this("", 0, 0);
    }
}
