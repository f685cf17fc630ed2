package unnamed

import android.content.Context
import com.galvinex.solat.quran.entity.QuranList
import com.galvinex.solat.storage.GeneralStorage
import org.greenrobot.eventbus.EventBus

/**
 * The offline Quran: a language's pack (every verse with its translation) downloaded from the
 * server into DB2.
 */
object QuranOfflineManager {

    /**
     * Downloads and keeps the pack for lang; then marks "quranDownloadSucceed-<lang>", posts a
     * QuranOfflineDownloadEvent(source) and calls back 1, or calls back 0 when it fails.
     */
    fun download(context: Context, lang: String, source: String, callback: (Int) -> Unit) {
        val appContext = context.applicationContext
        logEvent(appContext, "download_$source")
        QuranRepository.post("quran/offline", arrayOf("lang", lang), QuranList::class.java, { pack ->
            if (pack.contents.isNullOrEmpty()) {
                callback(0)
            } else {
                QuranRepository().saveVerses(pack.contents, lang)
                GeneralStorage(appContext).put("quranDownloadSucceed-$lang", true)
                logEvent(appContext, "succeed")
                EventBus.getDefault().post(QuranOfflineDownloadEvent(source))
                callback(1)
            }
        }, { callback(0) })
    }

    fun logEvent(context: Context, event: String) {
        Analytics.logEvent(context, "quranOffline_$event")
    }
}
