package com.galvinex.solat.parytime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The azan sound settings: the default and the custom (subuh) azan file, and how many times each
 * prayer's azan played on a day (keys "play_<date>_<prayer key>").
 */
public class PraySoundStore {

    private final SharedPreferences prefs;

    public PraySoundStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pray_sound", Context.MODE_PRIVATE);
    }

    public String getAzanSound() {
        return prefs.getString("azan_sound", "");
    }

    public void setAzanSound(String path) {
        prefs.edit().putString("azan_sound", path).apply();
    }

    public String getCustomAzanSound() {
        return prefs.getString("custom_azan_sound", "");
    }

    public void setCustomAzanSound(String path) {
        prefs.edit().putString("custom_azan_sound", path).apply();
    }

    /** Prayer key to play count on the date, empty when nothing played. */
    public Map<String, Integer> getPlayCounts(String date) {
        String prefix = "play_" + date + "_";
        Map<String, Integer> counts = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer) {
                counts.put(entry.getKey().substring(prefix.length()), (Integer) entry.getValue());
            }
        }
        return counts;
    }
}
