package com.galvinex.solat.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ftstkmb.solat.R
import com.galvinex.solat.parytime.PrayTimeHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.PrayNameFormatter
import unnamed.PrayTimeEvent
import unnamed.PrayTimeListener

/**
 * The current and the next prayer from the stored times. It hands the stored days to its parent
 * when that is a PrayTimeListener, at start and whenever new times are stored (PrayTimeEvent).
 */
class PrayTimeDisplayFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pray_time_display, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        load()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrayTimeEvent(event: PrayTimeEvent) = load()

    private fun load() {
        val view = view ?: return
        val days = PrayTimeHolder.getDays()
        val current = PrayTimeHolder.getCurrent() ?: days.firstOrNull()
        val next = PrayTimeHolder.getNextPrayTime()
        val formatter = PrayNameFormatter()
        val currentText = view.findViewById<TextView>(R.id.current_pray_text)!!
        currentText.visibility = if (requireArguments().getBoolean("compact")) View.GONE else View.VISIBLE
        currentText.text = if (current == null) getString(R.string.pray_time_none)
                else getString(R.string.pray_time_current, formatter.format(requireContext(), current.key), current.value)
        view.findViewById<TextView>(R.id.next_pray_text)!!.text = if (next == null) ""
                else getString(R.string.pray_time_next, formatter.format(requireContext(), next.key), next.value)
        val listener = parentFragment as? PrayTimeListener
        if (current != null && listener != null) {
            listener.onPrayTimesLoaded(current, days, days.map { it.date }.toSet().size == 1)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(compact: Boolean) = PrayTimeDisplayFragment().apply {
            arguments = Bundle().apply { putBoolean("compact", compact) }
        }
    }
}
