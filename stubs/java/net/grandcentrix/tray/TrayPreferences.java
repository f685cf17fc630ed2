// Stands in for Tray's (net.grandcentrix.tray) TrayPreferences, which no registry serves: a
// versioned key-value module. Here a module is the SharedPreferences file "tray_<module>" of this
// process (Tray itself is a ContentProvider shared across processes); values are kept as strings,
// as Tray keeps them.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.SharedPreferencesImport;

public class TrayPreferences {
    private static final String VERSION_KEY = "tray.version";

    private final Context context;
    private final SharedPreferences preferences;

    public TrayPreferences(Context context, String module, int version) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
        int old = preferences.getInt(VERSION_KEY, 0);
        if (old != version) {
            if (old == 0) onCreate(version);
            preferences.edit().putInt(VERSION_KEY, version).apply();
        }
    }

    /** Runs once, when the module is first opened. */
    protected void onCreate(int initialVersion) {
    }

    public Context getContext() {
        return context;
    }

    /** Copies each import's value under its tray key when its source has one, then lets it clean up. */
    public void migrate(SharedPreferencesImport... migrations) {
        for (SharedPreferencesImport migration : migrations) {
            if (!migration.shouldMigrate()) continue;
            Object data = migration.getData();
            put(migration.getTrayKey(), data == null ? null : String.valueOf(data));
            migration.onPostMigrate();
        }
    }

    private boolean putValue(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, String value) {
        return putValue(key, value);
    }

    public boolean put(String key, int value) {
        return putValue(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return putValue(key, String.valueOf(value));
    }

    public boolean put(String key, float value) {
        return putValue(key, String.valueOf(value));
    }

    public boolean put(String key, boolean value) {
        return putValue(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return preferences.contains(key) ? preferences.getString(key, null) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public float getFloat(String key, float defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
