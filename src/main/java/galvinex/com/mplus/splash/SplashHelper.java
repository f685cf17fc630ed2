/*
 * Does the background refresh that SplashActivity triggers after the deep-link step: refresh syncs
 * azan sounds, refreshes prayer data and shows the update dialog, while clearCaches wipes caches
 * and refetches Quran resources. Azan sync first downloads any stored sound that is still an http
 * URL. It then asks the server for changes since the stored last-modified date, replaces the
 * AzanSound table and downloads each "Adhan" entry. A finished download writes the local path into
 * both the table row and PraySoundStore, so the stored value stops being a URL and is not fetched
 * again.
 */
package galvinex.com.mplus.splash;

import android.content.Context;
import android.os.Bundle;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Update;
import com.ftstkmb.solat.R;
import com.galvinex.solat.parytime.AzanSound;
import com.galvinex.solat.parytime.PraySoundStore;
import com.galvinex.solat.storage.GeneralStorage;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.AzanApi;
import unnamed.CacheCleaner;
import unnamed.Logger;
import unnamed.PrayerRefresher;
import unnamed.QuranResourceStore;
import com.android.volley.Response;
import unnamed.StorageUtil;
import unnamed.StringUtils;
import unnamed.UpdateDialogBuilder;
import unnamed.VersionChecker;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;

public class SplashHelper {
    private Context context;
    private GeneralStorage storage;
    private PraySoundStore soundStore;

    SplashHelper(Context context) {
        this.context = context;
        this.storage = new GeneralStorage(context);
        this.soundStore = new PraySoundStore(context);
    }

    /**
     * The cast requires the context to be an ActivityHost; SplashActivity passes itself. The
     * dialog's callback runs VersionChecker with the listener it is given.
     */
    private void showUpdateDialog() {
        new UpdateDialogBuilder(((ActivityHost) context).getActivity())
                .setIcon(R.drawable.bcg_update)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_msg_gp)
                .setCallback(listener -> new VersionChecker().check(listener))
                .show();
    }

    private void downloadAzan(String uri, boolean isCustom) {
        logMessage("download azan: " + uri);
        if (!uri.startsWith("http")) {
            return;
        }
        String localPath = StorageUtil.getAzanDir(this.context) + (isCustom ? "s_" : "a_") + StorageUtil.getFileName(uri);

        // On completion, the "Adhan" row of the same type and the store both point at the local
        // file. The row must already be saved for this update to match it.
        downloadFile(uri, localPath, new Runnable() {
            @Override
            public void run() {
                if (!isCustom) {
                    new Update(AzanSound.class)
                            .set("path = ?", localPath)
                            .where("name = ? and type = ?",
                                    "Adhan", (AzanSound.Companion.getDefaultType()))
                            .execute();
                    soundStore.setAzanSound(localPath);
                } else {
                    new Update(AzanSound.class)
                            .set("path = ?", localPath)
                            .where("name = ? and type = ?",
                                    "Adhan", (AzanSound.Companion.getCustomType()))
                            .execute();
                    soundStore.setCustomAzanSound(localPath);
                }
            }
        });
    }

    /**
     * Only completion runs the callback. On an error the failure is logged and the store keeps the
     * URL, so the next sync downloads it again.
     */
    private void downloadFile(String uri, String localPath, final Runnable callback) {
        FileDownloader downloader = FileDownloader.getImpl();
        BaseDownloadTask downloadTask = downloader.create(uri).setPath(localPath).setListener(new FileDownloadListener() {
            @Override
            protected void warn(BaseDownloadTask task) {
                logMessage("wanr: ");
            }

            @Override
            protected void pending(BaseDownloadTask task, int downloadedBytes, int totalTaskBytes) {
                logMessage("pending: ");
            }

            @Override
            protected void progress(BaseDownloadTask task, int downloadedBytes, int totalTaskBytes) {
                logMessage("progress: " + downloadedBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int downloadedBytes, int totalTaskBytes) {
                logMessage("paused: ");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                logMessage("complete: ");
                callback.run();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
                logMessage("error: ");
            }
        });
        downloadTask.start();
    }

    /**
     * Checks only the root of the assets folder; an IO failure counts as the asset being absent.
     */
    private boolean hasDefaultAzanAsset() {
        String fileName = "azan_default.mp3";
        try {
            String[] list = context.getResources().getAssets().list("");
            return Arrays.asList(list).contains(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void logMessage(String message) {
        Logger.log("SplashHelper", message);
    }

    /**
     * The two leading downloads retry sounds still stored as URLs before the server list is read.
     */
    private void syncAzanSounds() {
        downloadAzan(soundStore.getAzanSound(), false);
        downloadAzan(soundStore.getCustomAzanSound(), true);
        AzanApi azanApi = new AzanApi();
        azanApi.loadAzanSounds(storage.getLastModifiedDateAzan(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject sound = new JSONObject(response);
                                // The server date is stored before the contents are parsed, so a
                                // later parse failure still advances it.
                                String date = sound.getString("lastModifiedDate");
                                storage.setLastModifiedDateAzan(date);
                                JSONArray contents = sound.getJSONArray("contents");
                                int len = contents.length();
                                // An empty contents list keeps the existing table; any entries
                                // replace the whole table.
                                if (len > 0) {
                                    new Delete().from(AzanSound.class).execute();
                                }
                                for (int i = 0; i < len; i++) {
                                    final JSONObject jobj = contents.getJSONObject(i);
                                    AzanSound azanSound = new AzanSound(jobj);
                                    azanSound.save();
                                    // Only "Adhan" entries change the stored sounds. Custom
                                    // entries are always downloaded; default entries use the
                                    // bundled asset when it exists.
                                    if ("Adhan".equals(azanSound.getName())) {
                                        final boolean isCustom = azanSound.getType() == AzanSound.Companion.getCustomType();
                                        if (isCustom) {
                                            soundStore.setCustomAzanSound(azanSound.getUrl());
                                        } else if (hasDefaultAzanAsset()) {
                                            soundStore.setAzanSound("assets://azan_default.mp3");
                                            // The bundled copy is used, so this entry needs no
                                            // download; the entries after it are still saved.
                                            continue;
                                        } else {
                                            soundStore.setAzanSound(azanSound.getUrl());
                                        }
                                        downloadAzan(azanSound.getUrl(), isCustom);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ::onResponse);
    }

    void clearCaches() {
        CacheCleaner cacheCleaner = new CacheCleaner();
        cacheCleaner.clear(context);
        QuranResourceStore resourceStore = new QuranResourceStore(context);
        resourceStore.fetchResources();
    }

    void openQuranVerse(Bundle extras) {
        if (extras.containsKey("squran.chapter")) {
            int chapter = extras.getInt("squran.chapter", 0);
            int verse = extras.getInt("squran.verse", 0);
            // Reports "chapter-(verse-1)"; for example, chapter 2 and verse 255 give "2-254".
            // Extras without a chapter report nothing.
            PushAnalytics.Companion.reportLaunchId(context, chapter + "-" + (verse - 1));
        }
    }

    private void setup() {
    }

    public void initialize() {
        setup();
    }

    /**
     * Runs after the device-id or deep-link step, and showUpdateDialog is called on every refresh.
     */
    public void refresh() {
        syncAzanSounds();
        PrayerRefresher refresher = new PrayerRefresher();
        refresher.refresh(null);

        showUpdateDialog();
    }
}
