package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The newest version the server told of, kept for the update dialog and reminder.
 */
public class UpdateInfo {

    private final SharedPreferences prefs;

    public UpdateInfo(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("update_info", Context.MODE_PRIVATE);
    }

    public boolean hasUpdate() {
        return getLatestVersionCode() > AdConfig.getVersionCode();
    }

    public int getLatestVersionCode() {
        return prefs.getInt("latestVersionCode", 0);
    }

    void setLatestVersionCode(int versionCode) {
        prefs.edit().putInt("latestVersionCode", versionCode).apply();
    }
}
