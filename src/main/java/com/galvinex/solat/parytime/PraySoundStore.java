package com.galvinex.solat.parytime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import unnamed.ReminderSettings;

/**
 * The azan sound settings: the default and the custom (subuh) azan file; per prayer its sound mode
 * (0 none, 1 silence, 2 a sound), its sound and its remind time; and how many times each prayer's
 * azan played on a day (keys "play_<date>_<prayer key>").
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

    /** 2 (the azan sound) until the user chooses another mode. */
    public int getSoundMode(String key) {
        return prefs.getInt("mode_" + key, 2);
    }

    public int getSoundType(String key) {
        return getSoundMode(key);
    }

    public void setSoundMode(String key, int mode) {
        prefs.edit().putInt("mode_" + key, mode).apply();
    }

    /** The chosen sound, else the custom azan for subuh (when there is one) and the default azan. */
    public String getSoundPath(String key) {
        String custom = getCustomAzanSound();
        return prefs.getString("path_" + key, "subuh".equals(key) && !custom.isEmpty() ? custom : getAzanSound());
    }

    public void setSoundPath(String key, String path) {
        prefs.edit().putString("path_" + key, path).apply();
    }

    /** Minutes before the prayer for its reminder (the reminder setting until chosen). */
    public int getRemindTime(String key) {
        return prefs.getInt("remind_" + key, new ReminderSettings().getMinutes());
    }

    public void setRemindTime(String key, int minutes) {
        prefs.edit().putInt("remind_" + key, minutes).apply();
    }

    public int getPlayCount(String date, String key) {
        return prefs.getInt("play_" + date + "_" + key, 0);
    }

    public void addPlay(String date, String key) {
        prefs.edit().putInt("play_" + date + "_" + key, getPlayCount(date, key) + 1).apply();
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
