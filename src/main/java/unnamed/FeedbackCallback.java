package unnamed;

/**
 * A hosted screen that names the menu its host shows (0 for none).
 */
public interface FeedbackCallback {
    int getMenuId();
}
