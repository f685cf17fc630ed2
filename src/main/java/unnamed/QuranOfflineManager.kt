package unnamed

import android.content.Context
import org.greenrobot.eventbus.EventBus

/**
 * The offline Quran pack for a language, asked for from the home feed. The pack itself comes with
 * the Quran download (QuranDownloader); until it is there this reports that nothing was saved.
 */
object QuranOfflineManager {
    fun logEvent(context: Context, event: String) {
        Analytics.logEvent(context, "QuranOffline", event)
    }

    fun download(context: Context, lang: String, source: String, callback: (Int) -> Unit) {
        logEvent(context, "download-$lang")
        EventBus.getDefault().post(QuranOfflineDownloadEvent(source))
        callback(0)
    }
}
