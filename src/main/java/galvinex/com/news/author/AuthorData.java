/*
 * Pairs a list of authors, as AbstractUser, with a UserPref. Both fields are null until set.
 * getAuthors returns the stored list itself rather than a copy, so changes a caller makes to it
 * show through here.
 */
package galvinex.com.news.author;

import galvinex.com.news.detail.comments.AbstractUser;
import galvinex.com.news.list.UserPref;

import java.util.ArrayList;

public final class AuthorData {
    private ArrayList<AbstractUser> authors;
    private UserPref uPref;

    public final ArrayList<AbstractUser> getAuthors() {
        return this.authors;
    }

    public final UserPref getUPref() {
        return this.uPref;
    }

    public final void setAuthors(ArrayList<AbstractUser> authors) {
        this.authors = authors;
    }

    public final void setUPref(UserPref uPref) {
        this.uPref = uPref;
    }
}
