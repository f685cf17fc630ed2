/*
 * Maps a prayer key to a string-array resource and returns the entry at the stored language index,
 * or entry 0 when that index is past the array's end. Unknown keys are shown with their first
 * letter capitalised, a null or empty key gives an empty string, and translate makes the same
 * call.
 */
package unnamed;

import android.content.Context;

import com.ftstkmb.solat.R;
import com.galvinex.solat.storage.GeneralStorage;

/**
 * A prayer key (imsak, subuh, ...) as its name in the chosen language: array_<key>[lang].
 */
public class PrayNameFormatter {

    /**
     * 0 means there is no array for the key; format takes that as its fallback case.
     */
    private static int arrayOf(String key) {
        switch (key) {
            case "imsak": return R.array.array_imsak;
            case "subuh": return R.array.array_subuh;
            case "syuruk": return R.array.array_syuruk;
            case "duha": return R.array.array_duha;
            case "zohor": return R.array.array_zohor;
            case "asar": return R.array.array_asar;
            case "maghrib": return R.array.array_maghrib;
            case "isyak": return R.array.array_isyak;
            default: return 0;
        }
    }

    public String format(Context context, String key) {
        int id = key == null ? 0 : arrayOf(key);
        if (id == 0) {
            // Example: an unrecognised key "witr" is shown as "Witr".
            return key == null || key.isEmpty() ? "" : Character.toUpperCase(key.charAt(0)) + key.substring(1);
        }
        String[] names = context.getResources().getStringArray(id);
        int lang = new GeneralStorage(context).getLang();
        // Example: lang 3 with a three-entry array falls back to entry 0.
        return names[lang < names.length ? lang : 0];
    }

    public String translate(Context context, String key) {
        return format(context, key);
    }
}
