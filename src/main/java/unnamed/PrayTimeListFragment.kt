/*
 * Shows a set of prayer times in a white ListView built in code, taking a TreeSet of
 * PrayTimeEntity from the arguments that newInstance sets. The adapter is told whether the first
 * entry in the set's order falls on today. Tapping a row selects it, and a PraySoundEvent or a
 * call to notifyAdapter redraws the rows. EventBus registration is paired between onViewCreated
 * and onDestroyView.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.core.view.ViewCompat
import com.galvinex.solat.common.fragment.ResumableFragment
import com.galvinex.solat.home.entity.PrayTimeEntity
import java.util.TreeSet

class PrayTimeListFragment : ResumableFragment() {
    private var adapter : PrayTimeAdapter? = null

    private fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        adapter?.select(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val listView = ListView(context, null)
        listView.setBackgroundColor(Color.WHITE)
        listView.dividerHeight = 0
        // Lets the list take part in nested scrolling inside a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(listView, true)

        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // register event
        EventBus.getDefault().register(this)

        // retrieve dataset
        val data = (arguments?.getSerializable("list") as TreeSet<PrayTimeEntity>)

        // A smart cast, valid because onCreateView always returns a ListView.
        view as ListView
        val today = DateUtil.today()
        // The set must not be empty, since toArray()[0] throws on an empty array.
        val date = (data.toArray()[0] as PrayTimeEntity).date
        log("$today, $date")
        val isToday = today == date
        adapter = PrayTimeAdapter(context, isToday)
        adapter!!.setData(data)
        view.adapter = adapter
        view.setOnItemClickListener { parent, view, position, id -> onItemClick(parent, view, position, id) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the register(this) call made in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onPraySoundEvent(event: PraySoundEvent) {
        adapter?.notifyDataSetChanged()
    }

    fun notifyAdapter() {
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Stores the set under "list", the key that onViewCreated reads back.
         */
        fun newInstance(data: TreeSet<PrayTimeEntity>): PrayTimeListFragment = PrayTimeListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("list", data)
            }
        }
    }
}
