package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user (null when nobody is signed in) and the id of a user of the old app
 * that still has to be moved over.
 */
public class UserManager {

    private final SharedPreferences prefs;

    public UserManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public UserInfo getUser() {
        String json = prefs.getString("user", null);
        if (json == null) {
            return null;
        }
        try {
            return GsonProvider.getGson().fromJson(json, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public UserInfo getCurrentUser() {
        return getUser();
    }

    public UserInfo getUserInfo() {
        return getUser();
    }

    public UserInfo loadUser() {
        return getUser();
    }

    public void saveUser(UserInfo user) {
        prefs.edit().putString("user", GsonProvider.getGson().toJson(user)).apply();
    }

    /** The old app's user id, 0 when there is none. */
    public long getLegacyId() {
        return prefs.getLong("legacyId", 0L);
    }

    public void clearLegacyId() {
        prefs.edit().remove("legacyId").apply();
    }
}
