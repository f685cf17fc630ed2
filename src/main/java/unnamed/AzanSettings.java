package unnamed;

import android.content.Context;

import com.galvinex.solat.parytime.PraySoundStore;

/**
 * The sound mode of the five azan prayers taken together (PraySoundStore's sound modes: 0 none,
 * 1 silent, 2 sound, default 2). Status 0: all sound, 1: all silent or none, -1: mixed.
 */
public class AzanSettings {
    public static final String[] AZAN_KEYS = {"subuh", "zohor", "asar", "maghrib", "isyak"};

    private final PraySoundStore store;

    public AzanSettings(Context context) {
        store = new PraySoundStore(context);
    }

    public int getAllStatus() {
        int on = 0;
        for (String key : AZAN_KEYS) {
            if (store.getSoundMode(key) == 2) on++;
        }
        return on == AZAN_KEYS.length ? 0 : on == 0 ? 1 : -1;
    }

    /** All on when not all on, else all silent; returns the new status. */
    public int toggleAllStatus() {
        int mode = getAllStatus() == 0 ? 1 : 2;
        for (String key : AZAN_KEYS) {
            store.setSoundMode(key, mode);
        }
        return getAllStatus();
    }
}
