package unnamed;

/** Posted when an offline Quran download ended; source names the screen that asked for it. */
public class QuranOfflineDownloadEvent {
    public final String source;

    public QuranOfflineDownloadEvent(String source) {
        this.source = source;
    }
}
