package unnamed;

/** The followed author as the follow call answers it. */
public class FollowData {
    public String id;
    public int followers;
    public boolean followed;
}
