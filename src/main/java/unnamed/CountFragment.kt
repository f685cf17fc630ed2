/*
 * Runs a tasbih counter screen. A bead view reports each count to TasbihStorage, and the stored
 * count is echoed into text views, one of which shows it modulo the round size of 33 or 99. The
 * storage field must be assigned in onViewCreated before the bead listener or any click can call
 * updateCounts. Mute state lives in three places: the field, the bead view's sound flag and
 * storage, and toggleMute keeps all three in step.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvinex.solat.R
import com.galvinex.solat.tasbih.TasbihView
import galvinex.com.common.base.BaseTerminalActivity

class CountFragment : BaseFragment(), MuteMenuProvider, Resettable {
    lateinit var storage: TasbihStorage
    private lateinit var totalCountView: TextView
    private lateinit var countRoundView: TextView
    private lateinit var totalView: TextView
    private lateinit var countView: TextView
    private lateinit var tasbihView: TasbihView
    private var muted: Boolean = false
    lateinit var labels: Array<String>

    override fun getMenuId(): Int {
        return R.menu.base_menu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item opens the options popup, and the event is always reported as handled.
        showMenu()
        return true
    }

    fun showMenu() {
        OptionsMenuHelper.create(context, this)
            .show(view)
    }

    override fun isMuted(): Boolean {
        return muted
    }

    override fun getIcon(): Int {
        // While muted, the icon offers unmuting, and the reverse.
        return if (isMuted()) R.drawable.tasbih_unmute_theme else R.drawable.tasbih_mute_theme
    }

    override fun toggleMute() {
        muted = !muted
        tasbihView.soundOn = !muted
        storage.setMuteState(muted)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tasbih_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        totalCountView = view.findViewById<TextView>(R.id.total_count_tv)!!
        countRoundView = view.findViewById<TextView>(R.id.count_round_tv)!!
        totalView = view.findViewById<TextView>(R.id.total_tv)!!
        countView = view.findViewById<TextView>(R.id.count_tv)!!

        // Labels are read through a separate TasbihStorage instance, made before the storage field
        // is assigned.
        labels = TasbihStorage(requireContext()).getLabels()
        (activity as BaseTerminalActivity).setTitle(R.string.home_tasbih)

        storage = TasbihStorage(requireContext())
        muted = storage.getMuteState()
        // Each bead carried over the gap counts one (carried back, minus one), with the tick unless muted.
        tasbihView = view.findViewById<TasbihView>(R.id.tasbih_view)!!
        tasbihView.soundOn = !muted
        tasbihView.setBitmap(R.drawable.tasbih_bead)
        tasbihView.setListener { plus ->
            storage.count(plus)
            updateCounts(storage.getCount())
        }
        val clickListener = View.OnClickListener { v -> onClick(v) }
        totalCountView.setOnClickListener(clickListener)
        countRoundView.setOnClickListener(clickListener)
        countRoundView.text = "${storage.getCountMode()}"
        updateCounts(storage.getCount())
    }

    private fun onClick(v: View) {
        if (v.id == R.id.count_round_tv) {
            toggleMode()
        } else if (v.id == R.id.total_count_tv) {
            updateTotal()
        }
    }

    private fun updateTotal() {
        // The total goes through the same display path, so the round view shows the total modulo
        // the mode too.
        updateCounts(storage.getTotal())
    }

    private fun toggleMode() {
        val curr = storage.getCountMode()
        // Any stored mode other than 33 switches to 33, so only 33 leads to 99.
        if (curr == 33) {
            storage.setCountMode(99)
            countRoundView.text = "99"
        } else {
            storage.setCountMode(33)
            countRoundView.text = "33"
        }
        updateCounts(storage.getCount())
    }

    fun updateCounts(curr: Int) {
        val mode = storage.getCountMode()
        totalCountView.text = "$curr"
        totalView.text = "$curr"
        // This is the position within the round. With mode 33, a count of 70 shows 4, and exactly
        // 33 shows 0.
        countView.text = "${curr % mode}"
    }

    override fun reset() {
        storage.reset()
        // Zero is shown directly instead of reading storage back after the reset.
        updateCounts(0)
    }
}
