package unnamed;

import android.content.Context;

import com.galvinex.solat.storage.GeneralStorage;

/**
 * Start-up work every entry point asks for; it runs once per process however often it is called.
 */
public class AppInitializer {

    private static boolean done;

    public static synchronized void init(Context context) {
        if (done) {
            return;
        }
        done = true;
        // The app language follows the device's on the first run.
        new GeneralStorage(context).autoSetLang();
    }
}
