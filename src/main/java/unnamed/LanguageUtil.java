package unnamed;

import com.galvinex.solat.storage.GeneralStorage;

import csu.org.dependency.volley.DefaultApplication;

/**
 * The app's chosen language code ("en", "ms", "id", ...), as GeneralStorage keeps it.
 */
public class LanguageUtil {

    public static String getLanguage() {
        return new GeneralStorage(DefaultApplication.getInstance()).getLangString();
    }
}
