package unnamed;

/** Lists of users: each row a profile. */
public class UserList {
    public interface UserProfile {
        String getUserId();

        String getUserName();

        String getUserProfile();
    }
}
