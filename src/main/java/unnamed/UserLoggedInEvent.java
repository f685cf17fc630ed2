package unnamed;

/**
 * Posted on the event bus when a user has signed in.
 */
public class UserLoggedInEvent {

    private final UserInfo user;

    public UserLoggedInEvent(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
