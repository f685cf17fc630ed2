package unnamed;

import android.content.Context;

/** The app's language (the code the news server and the channels are kept by) and theme. */
public class LanguageSettings {
    private static final LanguageSettings INSTANCE = new LanguageSettings();

    public static LanguageSettings getInstance() {
        return INSTANCE;
    }

    public static LanguageSettings getInstance(Context context) {
        return INSTANCE;
    }

    public String getLanguage() {
        return LanguageUtil.getLanguage();
    }

    public String getStringLang() {
        return getLanguage();
    }

    public boolean isNightMode() {
        return new DayNightHelper().isNightMode();
    }
}
