/*
 * Fits AdhanSoundFragment to a classic settings layout by supplying its sound list container and
 * reminder time text through overrides, with no populate or back delay. onViewCreated binds those
 * two views before calling super, since the overridden getters read the lateinit fields. It then
 * sets the sound store and titles the host activity with the formatted name of the prayer passed
 * in the "entity" argument.
 */
package com.galvinex.solat.parytime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvinex.solat.R
import com.galvinex.solat.home.entity.PrayTimeEntity
import galvinex.com.common.base.BaseTerminalActivity
import unnamed.AdhanSoundFragment
import unnamed.PrayNameFormatter

class PrayTimeSettingFragment : AdhanSoundFragment() {

    private lateinit var reminderTimeText: TextView
    private lateinit var reminderList: ViewGroup

    override val soundListView: ViewGroup
        get() = reminderList

    override val remindTimeView: TextView
        get() = reminderTimeText

    /**
     * Both delays are zero, so the base class gets no wait before populating or going back.
     */
    override val populateDelay: Long = 0

    override val backDelay: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_praytime_setting_classic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reminderList = view.findViewById(R.id.reminder_list)
        reminderTimeText = view.findViewById(R.id.text_reminder_time)
        super.onViewCreated(view, savedInstanceState)

        praySound = PraySoundStore(requireContext())
        //设置这个标题
        val entity = arguments?.getParcelable<PrayTimeEntity>("entity") as PrayTimeEntity

        val prayTimeName = PrayNameFormatter().format(requireContext(), entity.key)

        (activity as BaseTerminalActivity).setTitleText(prayTimeName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
