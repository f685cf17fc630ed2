package unnamed;

/**
 * The answer of a billing flow: whether the user is premium after it.
 */
public interface BillingCallback {
    void onResult(boolean premium);
}
