package unnamed;

/**
 * A launch screen that something on it (an ad, a dialog) can hold and resume.
 */
public interface LaunchHost {
    /** Resumes the held launch. */
    void onAdClosed();

    boolean canShowAd();

    /** Holds the launch until onAdClosed. */
    void cancelLaunch();

    /** Makes the launch wait once more before it goes on. */
    void requestRetry();
}
