package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sound mode of the five azan prayers taken together ("pray_sound" store, "sound_mode_<key>":
 * 0 none, 1 silent, 2 sound, default 2). Status 0: all sound, 1: all silent or none, -1: mixed.
 */
public class AzanSettings {
    public static final String[] AZAN_KEYS = {"subuh", "zohor", "asar", "maghrib", "isyak"};

    private final SharedPreferences prefs;

    public AzanSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pray_sound", Context.MODE_PRIVATE);
    }

    public int getAllStatus() {
        int on = 0;
        for (String key : AZAN_KEYS) {
            if (prefs.getInt("sound_mode_" + key, 2) == 2) on++;
        }
        return on == AZAN_KEYS.length ? 0 : on == 0 ? 1 : -1;
    }

    /** All on when not all on, else all silent; returns the new status. */
    public int toggleAllStatus() {
        int mode = getAllStatus() == 0 ? 1 : 2;
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : AZAN_KEYS) {
            editor.putInt("sound_mode_" + key, mode);
        }
        editor.apply();
        return getAllStatus();
    }
}
