package unnamed;

import android.content.Context;

import com.activeandroid.query.Select;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvinex.solat.quran.entity.QuranItem;
import com.galvinex.solat.quran.entity.QuranList;
import com.galvinex.solat.quran.entity.QuranTitleList;
import com.galvinex.solat.quran.entity.QuranTranslation;
import com.galvinex.solat.storage.GeneralStorage;
import com.google.gson.Gson;

import csu.org.dependency.volley.DefaultApplication;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Quran calls of the app's server (titles, verses, patches, the offline pack) and the verses
 * kept from them in DB2.
 */
public class QuranRepository extends BaseRepository {

    public interface PatchCallback {
        void onPatchLoaded(QuranList quranList);
    }

    private static final Gson GSON = new Gson();

    /** POSTs the params as JSON to path and hands the answer, read as type, to listener. */
    static <T> void post(String path, Object[] params, Class<T> type, Response.Listener<T> listener, Response.ErrorListener error) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < params.length; i += 2) {
                body.put((String) params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        DefaultApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, ApiConfig.BASE_URL + path, body,
                json -> listener.onResponse(GSON.fromJson(json.toString(), type)), error));
    }

    /** Makes the folder that downloaded verse audio is played from (SourceResolver). */
    public void loadMediaStatus(Context context) {
        new File(context.getFilesDir(), "audios").mkdirs();
    }

    /** Forgets an offline download of the current language whose verses are no longer in DB2. */
    public void checkDownloadStatus(Context context) {
        GeneralStorage storage = new GeneralStorage(context);
        String key = "quranDownloadSucceed-" + storage.getLangString();
        if (storage.getBoolean(key, false) && new Select().from(QuranItem.class).executeSingle() == null) {
            storage.put(key, false);
        }
    }

    /** The titles of the key's list ("quran"); a failed call hands the listener null. */
    public void fetchTitles(String lastModifiedDate, Response.Listener<QuranTitleList> listener, String key) {
        post(key + "/titles", new Object[] {"lastModifiedDate", lastModifiedDate}, QuranTitleList.class, listener, error -> listener.onResponse(null));
    }

    /** The verses corrected since the given time, with their translation in lang. */
    public void fetchPatch(String lang, long lastModifiedDate, PatchCallback callback, Response.ErrorListener error) {
        post("quran/patch", new Object[] {"lang", lang, "lastModifiedDate", lastModifiedDate}, QuranList.class,
                callback::onPatchLoaded, error);
    }

    /** The verses of a surah with their translation in lang. */
    public void fetchVerses(int chapter, String lang, Response.Listener<QuranList> listener, Response.ErrorListener error) {
        post("quran/verses", new Object[] {"chapter", chapter, "lang", lang}, QuranList.class, listener, error);
    }

    /** Keeps the verses and their translation in lang, also for verses already kept in another language. */
    public void saveVerses(List<QuranItem> verses, String lang) {
        for (QuranItem item : verses) {
            item.save(lang);
            if (getTranslation(item, lang) == null) {
                new QuranTranslation(item.chapter, item.verse, lang, item.translateText, item.shareUrl).save();
            }
        }
    }

    /** The favourite verses. */
    public List<QuranItem> getItems() {
        return new Select().from(QuranItem.class).where("favourite = ?", true).orderBy("cIndex").execute();
    }

    /** The newest translation of the verse in lang, or null. */
    public QuranTranslation getTranslation(QuranItem item, String lang) {
        return new Select().from(QuranTranslation.class).where("chapter = ? and verse = ? and lang = ?", item.chapter, item.verse, lang)
                .orderBy("Id DESC").executeSingle();
    }
}
