package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folder, so cached server data is fetched again.
 */
public class CacheCleaner {

    public void clear(Context context) {
        delete(context.getCacheDir(), false);
    }

    private void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
