package unnamed;

/** Hears how a premium purchase flow ended: true when the user is premium after it. */
public interface BillingCallback {
    void onResult(boolean premium);
}
