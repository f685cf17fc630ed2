package unnamed

/**
 * Posted when an offline Quran download succeeded; source names the screen that started it.
 */
class QuranOfflineDownloadEvent(val source: String)
