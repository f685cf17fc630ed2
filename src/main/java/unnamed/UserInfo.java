/*
 * Flat holder of the user's fields, Serializable, and read back by Gson from stored JSON; any
 * field left unset is null.
 */
package unnamed;

import java.io.Serializable;

/**
 * The signed-in user as the account server describes it.
 */
public class UserInfo implements Serializable {

    public String id;
    public String name;
    public String nickName;
    public String email;
    public String picture;
    public String avatar;
    public String gender;
    public String country;
    public String birthday;
    public String pgcId;
    public String pgcAccountId;

    public UserInfo() {
    }

    public UserInfo(String id, String email, String name, String picture) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.picture = picture;
        // avatar is filled from picture, so both give the same image for a user built here.
        this.avatar = picture;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", name=" + name + ", nickName=" + nickName + "}";
    }
}
