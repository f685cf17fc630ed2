/*
 * A mutable holder for the id, name and picture of the user behind a notification. The no-argument
 * constructor fills all three with empty strings, so getters return non-null until a setter or the
 * three-argument constructor stores null.
 */
package galvinex.com.news.notification;

public final class Commentator {
    private String name;
    private String picture;
    private String id;

    public Commentator(String id, String name, String picture) {
        super();
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPicture() {
        return picture;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public Commentator() {
        this("", "", "");
    }
}
