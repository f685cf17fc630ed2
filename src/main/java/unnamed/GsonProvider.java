/*
 * A single Gson, built when the class loads and shared by every caller.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public class GsonProvider {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
