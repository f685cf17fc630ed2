/*
 * Shows the user's favourite news items, loading them from local storage and keeping the list in
 * step with collect changes made elsewhere. Saved rows are read once, tagged and rebuilt. Later
 * collect and uncollect events add or remove single adapter entries instead of reloading.
 */
package unnamed

import com.activeandroid.query.Select

import galvinex.com.news.collection.v2.CollectionNewsItem
import galvinex.com.news.entity.v2.NewsItem

import java.util.ArrayList

open class CollectionListFragment : ListFragmentBase() {

    override fun from(): Int = AppState.favourites()

    /**
     * Loads the collected news items from local storage.
     */
    override fun loadFromLocal(): ArrayList<CollectionNewsItem> {
        // Only rows with collectionType 1 are read. Each row is marked with source "favourite" and
        // has create() called on it before the list is handed back.
        val result = Select().from(CollectionNewsItem::class.java).where("collectionType = ?", 1).execute<CollectionNewsItem>() as ArrayList<CollectionNewsItem>
        for (newsItem in result) {
            newsItem.source = "favourite"
            newsItem.create()
        }

        return result
    }

    override fun onCollectChangedEvent(event: CollectChangedEvent) {
        // Events this list raised itself are skipped, because the adapter already shows that
        // change.
        if (event.origin() == this.from()) return

        val adapter = this.mAdapter
        if (adapter.data == null) return
        var exist = false
        // Entries are matched by newsId, and only the first match is handled. A listed item that
        // is no longer collected is removed at its index. A listed item that is still collected is
        // left alone.
        for ((i, newsItem) in adapter.data.withIndex()) {
            if (newsItem.newsId == event.item().newsId) {
                exist = true
                if (!storage.isCollected(event.item())) {
                    adapter.remove(i)
                }
                break
            }
        }
        // An unlisted item that is now collected is appended. A plain NewsItem is wrapped in a
        // CollectionNewsItem, a CollectionNewsItem is added as is, and any other type is ignored.
        if (!exist && storage.isCollected(event.item())) {
            if (event.item() is NewsItem) {
                adapter.addData(CollectionNewsItem(event.item() as NewsItem))
            } else if (event.item() is CollectionNewsItem) {
                adapter.addData(event.item() as CollectionNewsItem)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
