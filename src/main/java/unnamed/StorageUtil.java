package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where downloaded azan sounds go, and the file name a URL gives.
 */
public class StorageUtil {

    /** The azan folder, ending with '/'. */
    public static String getAzanDir(Context context) {
        File dir = new File(context.getFilesDir(), "azan");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String downloadDir(Context context) {
        return getAzanDir(context);
    }

    /** The last path segment of the URL. */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name != null ? name : String.valueOf(url.hashCode());
    }

    public static String fileName(String url) {
        return getFileName(url);
    }
}
