package unnamed;

/**
 * Hears the premium-code server: its message when it refuses, or the code, whether it is valid
 * and when it expires.
 */
public interface PremiumCodeCallback {
    void onError(String msg);

    void onSuccess(String code, boolean isValid, String expiredTime);
}
