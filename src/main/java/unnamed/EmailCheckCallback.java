package unnamed;

/**
 * Hears whether the account server took a profile's edits, with its message.
 */
public interface EmailCheckCallback {
    void onResult(boolean success, String msg);
}
