/*
 * Shows prayer times in a swipeable pager with one page per calendar day, plus controls for the
 * all-prayers sound status and the persistent foreground notification. onViewCreated binds the
 * lateinit views before initControls runs, and onPrayTimesLoaded also needs them bound. When times
 * arrive, onPrayTimesLoaded groups the entities by date, rebuilds the fragments list that backs
 * the pager, and sends page changes to updateDate, which redraws the date header, refreshes
 * neighbouring pages and shows or hides the day arrows. The status icon is redrawn after a toggle
 * and whenever a PraySoundEvent carrying data arrives.
 */
package com.galvinex.solat.parytime

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galvinex.solat.R
import com.galvinex.solat.home.PrayTimeDisplayFragment
import com.galvinex.solat.home.entity.PrayTimeEntity
import galvinex.com.common.base.BaseTerminalActivity
import unnamed.ActivityLauncher
import unnamed.Analytics
import unnamed.AzanServiceStub
import unnamed.BaseFragment
import unnamed.DateUtil
import unnamed.DayPagerAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.GuideDialogFragment
import unnamed.HijriCalendar
import unnamed.PraySoundEvent
import unnamed.PrayTimeListFragment
import unnamed.PrayTimeListener
import unnamed.QuestionActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap
import java.util.TreeSet

open class PrayTime4Fragment : BaseFragment(),PrayTimeListener {

    private lateinit var backButton: View
    private lateinit var questionButton: View
    private lateinit var allStatusIcon: ImageView
    private lateinit var allStatusButton: View

    private lateinit var prayTimeViewPager: ViewPager


    private lateinit var nextDayView:View
    private lateinit var previousDayView:View

    private lateinit var dateTextView:TextView

    private lateinit var foregroundSwitch:Switch


    /**
     * One list fragment per day, in date order; the adapter, arrows and updateDate all index into
     * it, so it must be rebuilt before the adapter is set.
     */
    val fragments = ArrayList<PrayTimeListFragment>()

    private fun onPreviousDayClick(view:View){
        // Moves back one page with animation; clicks on page 0 do nothing.
        if (prayTimeViewPager.currentItem - 1 >= 0){
            prayTimeViewPager.setCurrentItem(prayTimeViewPager.currentItem - 1, true)
        }
    }

    private fun onNextDayClick(view: View){
        // The same bound at the end: with 3 pages and current item 2, 2 + 1 is not below 3, so
        // nothing happens.
        if (prayTimeViewPager.currentItem + 1 < fragments.size){
            prayTimeViewPager.setCurrentItem(prayTimeViewPager.currentItem + 1, true)
        }
    }

    private fun initControls(view: View?){

        // The switch starts from the stored flag, and the stored flag only changes once the
        // service has connected.
        foregroundSwitch.isChecked = mGeneralStorage.isNotificationEnabled
        foregroundSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            val intent = Intent(context, Class.forName("galvinex.com.mplus.MplusService"))
            // Each change starts and binds the service; the connection saves the new state,
            // applies it through the binder interface and then unbinds itself, so the binding
            // lasts for that one call only.
            requireContext().startService(intent)
            requireContext().bindService(intent, object : ServiceConnection{
                override fun onServiceDisconnected(name: ComponentName?) {
                }

                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    mGeneralStorage.isNotificationEnabled = isChecked
                    AzanServiceStub.Stub.asInterface(service).setForegroundNotificationEnabled(isChecked)

                    requireContext().unbindService(this)
                }

            }, 0)
        }


        //初始化状态信息
        updateStatusIcon(getAzanSettings().getAllStatus())

        allStatusButton.setOnClickListener {
            // toggleAllStatus returns the new status, which is used to redraw the icon; the event
            // is posted with null data, and this fragment's override skips its own icon refresh
            // for null data.
            updateStatusIcon(getAzanSettings().toggleAllStatus())
            EventBus.getDefault().post(PraySoundEvent(null))
        }


        // The guide is shown whenever the "showGuid" key is present in the arguments, whatever its
        // value.
        if (arguments?.containsKey("showGuid") == true){
            showAllSettingsGuide()
        }

        //显示引导蒙板
        if (mGeneralStorage.isFirstTime("showPersistentNotification")){
            // A no-argument Handler posts to the current thread's looper, so the guide runs 200 ms
            // later on that thread.
            Handler().postDelayed({ showPersistentNotificationGuide() }, 200)
        }

    }

    private fun onBackClick(view:View){
        this.activity?.finish()
    }

    private fun onQuestionClick(view: View){
        ActivityLauncher.start(context, QuestionActivity::class.java, 0, null)
    }

    private fun showAllSettingsGuide(){
        Analytics.logEvent(context, "clickDisablePrayTimeNotification")
        GuideDialogFragment().show(childFragmentManager, "guide_all_settings")
    }

    private fun showPersistentNotificationGuide(){
        val guideLayout = LayoutInflater.from(context).inflate(R.layout.layout_guide_persistant_notification, null)
    }

    /**
     * Maps status codes -1, 0 and 1 to their own icons and any other value to the disabled icon.
     */
    private fun updateStatusIcon(status:Int){
        val drawableID: Int
        when(status){
            -1 ->{
                drawableID = R.drawable.ic_next
            }
            0 ->{
                drawableID = R.drawable.btn_sound_on_theme
            }
            1 ->{
                drawableID = R.drawable.btn_sound_off_theme
            }
            else ->{
                drawableID = R.drawable.ic_disable_dark
            }
        }

        allStatusIcon.setImageResource(drawableID)
    }

    private fun updateDate(pos: Int){

        // pos is the pager index, and DateUtil turns it into the date that page shows.
        val date = DateUtil.getDate(pos)

        //组织 dateText显示的文字
        val cal = Calendar.getInstance()
        cal.time = date

        val stringBuilder = StringBuilder()
        // The first header line is the Hijri date with the stored adjustment; the second is the
        // Gregorian date in the default locale: weekday, two-digit day, full month name and
        // four-digit year.
        stringBuilder.append(HijriCalendar.format(cal, mGeneralStorage.hijriAdjustValue, true))
                .append("\n")
                .append(SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(date))

        // Refreshes the pages next to the selected one when they exist; the bounds checks keep the
        // index inside fragments.
        if (pos - 1 >= 0){
            fragments[pos - 1].notifyAdapter()
        }

        if (pos + 1 < fragments.size){
            fragments[pos+1].notifyAdapter()
        }

        // The arrows are hidden at either end, so with a single page both are gone.
        if (pos == 0){
            previousDayView.visibility = View.GONE
        }
        else{
            previousDayView.visibility = View.VISIBLE
        }

        if (pos == fragments.size - 1){
            nextDayView.visibility = View.GONE
        }
        else{
            nextDayView.visibility = View.VISIBLE
        }

        dateTextView.text = stringBuilder.toString()
    }

    override fun onPrayTimesLoaded(current: PrayTimeEntity, list: TreeSet<PrayTimeEntity>?, oneDay: Boolean) {
        // Returns early when the fragment is destroyed or there is no list, leaving the existing
        // pages as they are.
        if (isDestroyed) return
        if (list == null) return

        //按天将数据分类
        val days  = TreeMap<String, TreeSet<PrayTimeEntity>>()
        fragments.clear()

        for (entity in list){

            // Groups entities by date: dates A, A, B give two buckets and so two pages.
            var entities = days[entity.date]
            if (entities == null){
                entities = TreeSet<PrayTimeEntity>()
                days[entity.date] = entities
            }
            entities.add(entity)
        }


        //分别将每日的添加进去
        for (day in days.keys){
            fragments.add(PrayTimeListFragment.newInstance(days[day]!!))
        }



        // A new adapter is set on each load, and it reads fragments directly for its count and
        // items.
        prayTimeViewPager.adapter = object : DayPagerAdapter(childFragmentManager){
            override fun getCount(): Int {
                return fragments.size

            }

            override fun getItem(pos: Int): Fragment {
                return fragments[pos]
            }
        }

        prayTimeViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                updateDate(position)
            }
        })

        nextDayView.setOnClickListener(this::onNextDayClick)

        previousDayView.setOnClickListener(this::onPreviousDayClick)


        // Called directly for the first page, because setting the adapter does not count as a page
        // change.
        updateDate(0)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pray_time4
    }

    /**
     * Only events that carry data make the icon reload the stored status.
     */
    override fun onPraySoundEvent(event: PraySoundEvent) {
        super.onPraySoundEvent(event)
        if (event.getData() != null){
            updateStatusIcon(getAzanSettings().getAllStatus())

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        backButton = view.findViewById(R.id.back_btn)

        questionButton = view.findViewById(R.id.btn_question)
        allStatusButton = view.findViewById(R.id.all_status_button)
        allStatusIcon = view.findViewById(R.id.all_status_icon)
        prayTimeViewPager = view.findViewById(R.id.pray_time_vp)

        nextDayView = view.findViewById(R.id.next_day)
        previousDayView = view.findViewById(R.id.previous_day)

        dateTextView = view.findViewById(R.id.date_tv)


        foregroundSwitch = view.findViewById(R.id.switch_foreground_notification)

        // The views are bound before super and initControls, so initControls finds the lateinit
        // fields set.
        super.onViewCreated(view, savedInstanceState)

        this.initControls(view)

        // Embeds PrayTimeDisplayFragment, created with false, in the placeholder container.
        childFragmentManager.beginTransaction()
                .replace(R.id.azan_place_holder, PrayTimeDisplayFragment.newInstance(false))
                .commit()



        //设置title
        val activity = activity
        if (activity is BaseTerminalActivity){
            // The title shows the country and the last known zone on two lines, and is set only
            // when the host is a BaseTerminalActivity.
            activity.setTitleText(mGeneralStorage.country + "\n" + mGeneralStorage.lastKnownZone)
        }

        //当这个fragment是活着的时候 作为其中一个tab  所以不显示后退按钮
        if (getActivity() is BaseTerminalActivity){
            // The back button appears only in a BaseTerminalActivity host, and there it finishes
            // that activity.
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener(this::onBackClick)
        }
        else{
            backButton.visibility = View.GONE
        }

        questionButton.setOnClickListener(this::onQuestionClick)
    }

    override fun refresh() {
        // Refresh only shows a toast and does not reload any data.
        Toast.makeText(context, "Refreshing...", Toast.LENGTH_SHORT).show()
    }


    override fun getHeaderView(): View? = null

    override fun onDestroyView() {
        super.onDestroyView()

    }




}
