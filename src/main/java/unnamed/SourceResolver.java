package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where a song is played from: its file in the app's audio folder when it was downloaded there,
 * else its URL.
 */
public class SourceResolver {
    private final File dir;

    public SourceResolver(Context context) {
        dir = new File(context.getFilesDir(), "audios");
    }

    public String resolve(String path) {
        File local = new File(dir, path.substring(path.lastIndexOf('/') + 1));
        return local.isFile() ? local.getAbsolutePath() : path;
    }
}
