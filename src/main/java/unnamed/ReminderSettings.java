package unnamed;

import android.content.Context;

import csu.org.dependency.volley.DefaultApplication;

/**
 * How many minutes before a prayer its reminder comes, where the user has not chosen (the
 * server's setting, kept by the azan service).
 */
public class ReminderSettings {

    private static android.content.SharedPreferences prefs() {
        return DefaultApplication.getInstance().getSharedPreferences("reminder", Context.MODE_PRIVATE);
    }

    public int getMinutes() {
        return prefs().getInt("minutes", 30);
    }

    public void setMinutes(int minutes) {
        prefs().edit().putInt("minutes", minutes).apply();
    }
}
