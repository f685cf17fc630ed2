package unnamed;

import galvinex.com.news.detail.comments.AbstractUser;

/** Posted when an author's follow state changes; origin is the screen (AppState) that changed it. */
public class AuthorFollowChangedEvent {
    public final AbstractUser user;
    public final int origin;

    public AuthorFollowChangedEvent(AbstractUser user, int origin) {
        this.user = user;
        this.origin = origin;
    }
}
