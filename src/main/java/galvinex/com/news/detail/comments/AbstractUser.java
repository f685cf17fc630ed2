/*
 * Holds a user's id, name, picture and profile counts, and serves as an author, as a user-list
 * profile and, through UserFactory, as the logged-in user read from UserManager. Identity rests on
 * the id alone: equals and hashCode both use it, so two instances with the same id but different
 * names count as one. toJson writes only id, name and picture, and update copies only the post and
 * follower counts from another instance.
 */
package galvinex.com.news.detail.comments;

import android.content.Context;

import galvinex.com.news.entity.IAuthor;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserInfo;
import unnamed.UserList;
import unnamed.UserManager;

public final class AbstractUser implements Serializable, IAuthor, UserList.UserProfile {
    /**
     * Shared factory instance; its constructor is private, so this is the only way to reach
     * loadLoggedInUser.
     */
    public static final UserFactory Companion = new UserFactory();
    private int posts;
    private int followers;
    private String id;
    private boolean contributable;
    private String name;
    private String description;
    private String picture;
    private String pgcId;
    private boolean followed;

    /**
     * New users start with an empty description and are contributable; the counts, follow state
     * and pgcId keep Java defaults of zero, false and null.
     */
    public AbstractUser(String id, String name, String picture) {
        super();

        this.id = id;
        this.name = name;
        this.picture = picture;
        description = "";

        contributable = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AbstractUser) {
            return Objects.equals(((AbstractUser) obj).id, id);
        }

        return false;
    }

    @Override
    public String getUserId() {
        return id;
    }

    @Override
    public String getUserName() {
        return name;
    }

    @Override
    public String getUserProfile() {
        // A null picture is reported as an empty string, so profile consumers never get null from
        // here.
        return picture != null ? picture : "";
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public AbstractUser getAuthor() {
        return this;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("picture", picture);

        return jsonObject;
    }

    /** Copies the post and follower counts of the given user. */
    public final void update(AbstractUser owner) {
        // Profile fields such as name and picture are left untouched.
        posts = owner.posts;
        followers = owner.followers;
    }

    /**
     * Gives an empty id, name and picture, so such a user compares equal to any other user built
     * this way until an id is set.
     */
    public AbstractUser() {
        this("", "", "");
    }

    public static final class UserFactory {
        private UserFactory() {
        }

        /** Builds a user from the stored login info, or returns null when nobody is logged in. */
        public final AbstractUser loadLoggedInUser(Context context) {
            UserManager userManager = new UserManager(context);
            UserInfo userInfo = userManager.getUserInfo();
            AbstractUser user;
            // Only id, nickname, picture and pgc account id are copied; counts and description
            // keep the defaults from the no-arg constructor.
            if (userInfo != null) {
                user = new AbstractUser();
                String value = userInfo.id;
                user.setId(value);
                value = userInfo.nickName;
                user.setName(value);
                user.setPicture(userInfo.picture);
                user.setPgcId(userInfo.pgcAccountId);
            } else {
                user = null;
            }

            return user;
        }
    }

    public final boolean getContributable() {
        return this.contributable;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean getFollowed() {
        return this.followed;
    }

    public final int getFollowers() {
        return this.followers;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public int getItemType() {
        // Constant item type, the same for every user regardless of its fields.
        return 100;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPgcId() {
        return this.pgcId;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final int getPosts() {
        return this.posts;
    }

    public final void setContributable(boolean contributable) {
        this.contributable = contributable;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public final void setFollowers(int followers) {
        this.followers = followers;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPgcId(String pgcId) {
        this.pgcId = pgcId;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final void setPosts(int posts) {
        this.posts = posts;
    }
}
