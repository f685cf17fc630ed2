package unnamed;

/**
 * Called when a billing flow ends without a purchase.
 */
public interface CancelCallback {
    void cancel();
}
