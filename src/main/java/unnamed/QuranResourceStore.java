/*
 * Keeps Quran resource settings in the private "resources" SharedPreferences file. fetchResources
 * sends the stored lastModifiedDate (0 before the first success) to the resource endpoint, and the
 * response handler saves the new date, the base URLs and the reciters JSON. The getters read these
 * values back with "" as the default. resolveAudioUrl joins a base URL, the selected reciter value
 * and the original file name. getSelections turns the saved reciters JSON into a name-to-value
 * map.
 */
package unnamed;

import com.android.volley.Response;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import csu.org.dependency.volley.DefaultApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QuranResourceStore extends BaseRepository {
    private final SharedPreferences prefs;

    public QuranResourceStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        prefs = context.getSharedPreferences("resources", Context.MODE_PRIVATE);
    }

    /**
     * Null or blank bodies are ignored. The date is written first, so if a later field is missing
     * the new date is still kept but the URLs and reciters are not; the next fetch then sends that
     * newer date. Every parse failure is only printed.
     */
    private static final void parseResourceResponse(QuranResourceStore store, String body) {
        if (body == null || StringsKt.isBlank(body)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(body);
            // apply() writes asynchronously, so a read right after may see the old value.
            store.prefs.edit().putLong("lastModifiedDate", response.getLong("lastModifiedDate")).apply();
            JSONObject contents = response.getJSONObject("contents");
            String baseUrl = contents.getString("base_url");
            Intrinsics.checkNotNullExpressionValue(baseUrl, "baseUrl");
            store.setBaseUrl(baseUrl);
            JSONObject audios = contents.getJSONObject("audios");
            // Optional: when absent, the previously stored audio base URL stays.
            if (audios.has("base_url")) {
                String audioBaseUrl = audios.getString("base_url");
                Intrinsics.checkNotNullExpressionValue(audioBaseUrl, "audios.getString(\"base_url\")");
                store.setAudioBaseUrl(audioBaseUrl);
            }
            // The reciters value is kept as a raw string and parsed later by getSelections.
            String reciters = audios.getJSONObject("quran").getJSONObject("base").getString("reciters");
            Intrinsics.checkNotNullExpressionValue(reciters, "quran.getString(\"reciters\")");
            store.saveReciters(reciters);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void saveSelectedQuran(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        // Both keys go into one edit so the value and the name change together.
        prefs.edit().putString("quran_selected", value).putString("quran_selected_name", name).apply();
    }

    public final void setAudioBaseUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        prefs.edit().putString("base_url_audios", url).apply();
    }

    public final void setBaseUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        prefs.edit().putString("base_url", url).apply();
    }

    public final void saveReciters(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        prefs.edit().putString("quran_selections", json).apply();
    }

    public final void fetchResources() {
        // The request body is a JSON object holding only the stored date, e.g.
        // {"lastModifiedDate":0} on first run; the response goes to parseResourceResponse.
        StringRequest request = new StringRequest(ApiConfig.BASE_URL + "resource/base",
                        "{\"lastModifiedDate\":" + prefs.getLong("lastModifiedDate", 0L) + "}",
                        body -> parseResourceResponse(QuranResourceStore.this, body)
        );

        DefaultApplication.getInstance().report(request);


    }

    public final String getAudioBaseUrl() {
        String string = prefs.getString("base_url_audios", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getBaseUrl() {
        String string = prefs.getString("base_url", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * With base "B", selection "abc" and original ".../x/001.mp3", the result is
     * "B/audios/quran/abc/001.mp3". The original is returned unchanged when
     * AudioSettings.useOriginalUrls() is true, when both base URLs are empty, or when no reciter
     * is selected. The audio base URL is used only when base_url is empty.
     */
    public final String resolveAudioUrl(String original) {
        Intrinsics.checkNotNullParameter(original, "original");
        if (AudioSettings.useOriginalUrls()) return original;

        String base = getBaseUrl();
        if (base.length() == 0) {
            base = getAudioBaseUrl();
            if (base.length() == 0) {
                return original;
            }
        }

        String selected = getSelectedQuran();
        if (selected.length() == 0) {
            return original;
        }

        // lastIndexOf gives -1 when there is no slash, so the whole string becomes the file name.
        String file = original.substring(original.lastIndexOf("/") + 1);
        Intrinsics.checkNotNullExpressionValue(file, "this as java.lang.String).substring(startIndex)");
        return base + "/audios/quran/" + selected + "/" + file;
    }


    /**
     * Each array element must be an object whose first key is the reciter name and whose value is
     * a string; duplicate names keep the last one. An empty stored string yields an empty map.
     */
    public final Map<String, String> getSelections() {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            String selections = prefs.getString("quran_selections", "");
            Intrinsics.checkNotNull(selections);
            if (selections.length() > 0) {
                JSONArray reciters = new JSONArray(selections);
                int count = reciters.length();
                for (int i = 0; i < count; i++) {
                    JSONObject reciter = reciters.getJSONObject(i);
                    Iterator<String> keys = reciter.keys();
                    // Only the first key of each object is read; an empty object makes next()
                    // throw NoSuchElementException.
                    String name = keys.next();
                    hashMap.put(name, reciter.getString(name));
                }
            }
            return hashMap;
        } catch (Throwable thrown) {
            // Any JSON or iteration failure propagates as the original throwable, not wrapped.
            throw sneakyThrow(thrown);
        }
    }



    public final String getSelectedQuran() {
        String string = prefs.getString("quran_selected", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final String getSelectedQuranName() {
        String string = prefs.getString("quran_selected_name", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * Returns the input unchanged.
     */
    public final String normalizeUrl(String original) {
        Intrinsics.checkNotNullParameter(original, "original");
        return original;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable leaves as itself and the declared
        // RuntimeException is never produced.
        throw (T) thrown;
    }

}
