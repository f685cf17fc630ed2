package unnamed;

/**
 * Audio settings from the app config.
 */
public class AudioSettings {

    /** True when the config asks to play the verses' own audio URLs rather than the chosen reciter's. */
    public static boolean useOriginalUrls() {
        return AppConfig.getInstance().getBoolean("audioOriginalUrls");
    }
}
