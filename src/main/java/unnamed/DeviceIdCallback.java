package unnamed;

/**
 * The device registration answer.
 */
public interface DeviceIdCallback {
    void onResult(boolean isNew, String sessionId, int friendCodeBonusDays, long premiumEndDate);

    /** The server's status code when it refused, -1 for a network or parse error. */
    void onError(int error);
}
