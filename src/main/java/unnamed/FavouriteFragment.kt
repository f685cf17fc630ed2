/*
 * Shows favourited Quran, doa and prayer items in one sticky-header list, grouped in that order.
 * loadData collects the three groups, records each group's size and passes the flat list, sizes
 * and names to FavAdapter, which maps a flat position to its group by summing sizes. The per-group
 * lists are also kept, so a tap can open a detail screen with the whole group and the tapped
 * item's index in it. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView; a FavouriteChangedEvent reloads everything.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.activeandroid.Model
import com.activeandroid.query.Select
import com.galvinex.solat.R
import com.galvinex.solat.common.entity.Favouritable
import com.galvinex.solat.common.fragment.SwipeNavigationFragment
import com.galvinex.solat.doa.entity.DoaItem
import com.galvinex.solat.prayer.PrayerItem
import com.galvinex.solat.quran.entity.QuranItem
import galvinex.com.common.base.BaseTerminalActivity
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class FavouriteFragment : BaseFragment() {
    private lateinit var listView: StickyListHeadersListView
    private var adapter: FavAdapter? = null
    private var quranItems : List<QuranItem>? = null
    private var doaItems : List<DoaItem>? = null
    private var prayerItems : List<PrayerItem>? = null

    /**
     * Until setData runs, items is null and getCount returns 0, so the list asks for no rows or
     * headers.
     */
    inner class FavAdapter constructor(private val context : Context) : BaseAdapter(), StickyListHeadersAdapter, SectionIndexer {
        private var items : List<Favouritable>? = null
        private var sectionSizes : IntArray? = null
        private var sectionNames : Array<String?>? = null

        override fun getCount(): Int = items?.size ?: 0

        override fun getItem(position: Int): Favouritable = items!![position]

        override fun getItemId(position: Int): Long = 0

        /**
         * The first flat index of a section is the sum of the sizes before it; with sizes [2,0,3],
         * section 2 gives 2, and so does the empty section 1.
         */
        override fun getPositionForSection(section: Int): Int {
            var pos = 0
            for (i in 0 until section) {
                pos += sectionSizes!![i]
            }
            return pos
        }

        override fun getSectionForPosition(position: Int): Int = getSectionIndex(position)

        override fun getSections(): Array<String?>? = sectionNames

        fun setData(data: List<Favouritable>, sizes: IntArray, names : Array<String?>) {
            items = data
            sectionSizes = sizes
            sectionNames = names

            notifyDataSetChanged()
        }

        override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.layout_fav_group, parent, false)
            (view as TextView).text = sectionNames!![getSectionIndex(position)]
            return view
        }

        /**
         * The header id is the section index, so all rows of one group share one sticky header.
         */
        override fun getHeaderId(position: Int): Long {
            return (getSectionIndex(position)).toLong()
        }

        /**
         * Keeps a running total of group sizes and returns the first group whose end lies past the
         * position. With sizes [2,0,3], position 1 gives 0 and position 2 gives 2, because the
         * total is still 2 after the empty group. A position past the total returns 0.
         */
        private fun getSectionIndex(position: Int): Int {
            var pos = 0

            for (i in sectionSizes!!.indices) {
                if (sectionSizes!![i] != 0) {
                    pos += sectionSizes!![i]
                    if (position < pos)
                        return i
                }
            }
            return 0
        }

        /**
         * A new row gets a ViewHolder stored in its tag, and a recycled row reuses that tag
         * instead of looking up its views again.
         */
        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.doa_secondary_item, viewGroup, false)
            val holder =
                    if (convertView == null) {
                        ViewHolder(view).also { view.tag = it }
                    } else view.tag as ViewHolder
            // The number counts across the whole flat list, so with two Quran items the first doa
            // shows "3.".
            holder.indexView.text = "${position.plus(1)}."
            holder.titleView.text = getItem(position).getTitle(mGeneralStorage.lang)
            return view
        }

        inner class ViewHolder constructor(view : View) {
            val indexView: TextView = view.findViewById<TextView>(R.id.doa_item_index)
            val titleView: TextView = view.findViewById<TextView>(R.id.doa_item_title)
        }
    }

    /**
     * Sizes are filled in the order Quran, doa, prayer, which matches both the order the items are
     * appended and the names array; the section lookups depend on all three lining up.
     */
    private fun loadData() {
        val sectionSizes = IntArray(3)
        val result = mutableListOf<Favouritable>()

        val lang = mGeneralStorage.langString

        val quranRep = QuranRepository()
        val quranList = quranRep.getItems()
        for (item in quranList) {
            // A Quran item takes the translation for the current language when the repository has
            // one, and otherwise keeps its existing text.
            val translate = quranRep.getTranslation(item, lang)
            if (translate != null)
                item.translateText = translate.translateText
        }

        sectionSizes[0] = quranList.size
        result.addAll(quranList)

        // Doa and prayer favourites are read with ActiveAndroid queries on favourite = 1; a null
        // result counts as size 0.
        val doaList = Select().from(DoaItem::class.java).where("favourite = 1").execute<DoaItem>()
        sectionSizes[1] = doaList?.size ?: 0
        result.addAll(doaList)

        val prayList = Select().from(PrayerItem::class.java).where("favourite = 1").execute<PrayerItem>()
        sectionSizes[2] = prayList?.size ?: 0
        result.addAll(prayList)

        // Kept so the click handler can pass a whole group to the detail screen.
        quranItems = quranList
        doaItems = doaList
        prayerItems = prayList

        adapter?.setData(result, sectionSizes, arrayOf("QURAN", "DOA", "PRAYER"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)

        (activity as BaseTerminalActivity).setTitle(R.string.favourite)
        return inflater.inflate(R.layout.fragment_favourite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listView = view.findViewById(R.id.fav_list)
        // Created before loadData runs at the end of this method, so setData has an adapter to
        // fill.
        adapter = FavAdapter(activity!!)

        listView.setEmptyView(view.findViewById(R.id.empty_view))
        listView.adapter = adapter
        // The tapped item's type picks its group list, the item is located in that list by aaId,
        // and a detail activity is started with the list and that index. Quran and juz items share
        // the Quran list and pass an extra true flag; any other type does nothing.
        listView.setOnItemClickListener { parent, v, position, id ->
            // pass clicked position
            val item = adapter!!.getItem(position)
            val data : List<Model>?
            val targetPos : Int

            when (item.type) {
                Favouritable.TYPE_DOA -> {
                    data = doaItems
                    targetPos = indexOfItem(data, item.aaId!!.toLong())
                    ActivityLauncher.start(context, ItemDetailActivity::class.java, ItemDetailActivity.newArguments(doaItems, targetPos))
                }
                Favouritable.TYPE_PRAYER -> {
                    data = prayerItems
                    targetPos = indexOfItem(data, item.aaId!!.toLong())
                    ActivityLauncher.start(context, PrayerDetailActivity::class.java, SwipeNavigationFragment.newArguments(prayerItems, targetPos))
                }
                Favouritable.TYPE_QURAN, Favouritable.TYPE_JUZ -> {
                    data = quranItems
                    targetPos = indexOfItem(data, item.aaId!!.toLong())
                    ActivityLauncher.start(context, ItemDetailActivity::class.java, ItemDetailActivity.newArguments(quranItems, targetPos, true))
                }
                else -> {
                }
            }
        }

        loadData()
    }

    // Position of the model with the given id; the list size when it is absent
    private fun indexOfItem(data: List<Model>?, id: Long): Int {
        // With no list the result is -1.
        if (data == null) return -1

        for (i in data.indices) {
            val item = data[i]
            // Matches on aaId, so an item is found even when it is a different object from the one
            // in the flat list.
            if (item.aaId != null && item.aaId == id)
                return i
        }

        return data.size
    }

    @Subscribe
    fun onFavouriteEvent(event: FavouriteChangedEvent) {
        // Rebuilds all three groups, so favourites that were added or removed elsewhere show up.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the register call in onCreateView.
        EventBus.getDefault().unregister(this)
    }
}
