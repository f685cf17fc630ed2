/*
 * Drives the home screen: it binds the views of fragment_home, links the collapsing app bar to a
 * compact home bar, and lets the floating button open and close a full-screen grid of features.
 * The host pushes data in through HomeListener callbacks. updatePrayTime fills the prayer-time
 * icon and label and starts a one-time auto-scroll loop, and the lifecycle callbacks are forwarded
 * to the host's location tracker. Premium state is read once at view creation, then kept current
 * by EventBus events between register in onViewCreated and unregister in onDestroyView.
 * onViewCreated must run before any other method, because it assigns every lateinit view.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ftstkmb.solat.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galvinex.solat.home.entity.PrayTimeEntity
import com.galvinex.solat.parytime.PrayTime4Fragment
import com.galvinex.terminal.TerminalActivity
import galvinex.com.common.base.BaseTerminalActivity
import galvinex.com.mplus.HomepageActivity
import galvinex.com.mplus.news.NewsHomeFragment
import galvinex.com.mplus.search.SearchFragment

/**
 * The suppression covers the whole class, including the generic cast of item.target in
 * openFeature.
 */
@Suppress("UNCHECKED_CAST")
class HomeFragment : BaseFragment(), HomeListener {
    private lateinit var fab: FloatingActionButton
    private lateinit var allFeatureLayout: View
    private lateinit var homeBar: View
    private lateinit var homeBarImage: ImageView
    private lateinit var homeBarPrayTimeScroll: HorizontalScrollView
    private lateinit var homeBarPrayTimeGroup: LinearLayout
    private lateinit var homeBarPrayTimeIcon: ImageView
    private lateinit var homeBarPrayTimeLabel: TextView
    /**
     * Once set, this stays true for the life of the instance, so the marquee loop is started only
     * once however often updatePrayTime is called.
     */
    private var prayTimeScrollScheduled = false
    /**
     * Starts at 0, so the first updatePrayTime call with a nonzero background always counts as a
     * change and triggers a toolbar rebuild.
     */
    private var currentBackgroundRes = 0
    /**
     * The fab click handler reads this to decide whether to open or close the feature overlay.
     */
    private var allFeaturesOpen = false
    /**
     * Written only by the app bar offset listener; it is true only while the state is EXPANDING.
     */
    var barExpanded = false
    private var premium = false

    private lateinit var appBar: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var allFeatureList: GridView
    /**
     * Created in onViewCreated before setupAppBar and the grid click listener, both of which need
     * it.
     */
    lateinit var adapter: FeatureAdapter

    private
    /**
     * Undoes showAllFeatures: it restores the status bar, resets the fab icon and hides the
     * overlay. The adapter keeps its items.
     */
    fun hideAllFeatures() {
        allFeaturesOpen = false
        StatusBarUtils.restore(activity)
        fab!!.setImageResource(R.drawable.ic_fab_features)
        allFeatureLayout!!.visibility = View.GONE
    }

    private
    /**
     * Picks the launch path from the class name: a name ending in "Activity" is started directly
     * with an Intent, and any other target is treated as a Fragment hosted by BaseTerminalActivity
     * with item.flags. The click is logged only if the launch did not throw. The three listed
     * exception types are printed and swallowed, while any other exception propagates.
     */
    fun openFeature(item: HomeMenuItem) {
        try {
            val name = item.target.name
            if (name.endsWith("Activity")) {
                val intent = Intent(context, item.target)
                startActivity(intent)
            } else {
                BaseTerminalActivity.startFragmentActivity(context, item.target as Class<out Fragment>, null, item.flags)
            }
            Analytics.logEvent(context, "HomeClick", item.target.simpleName)
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds the menu items from HomeMenuBuilder every time the overlay opens, so the grid
     * reflects the current state on each open.
     */
    fun showAllFeatures() {
        allFeaturesOpen = true

        StatusBarUtils.hide(activity)
        fab!!.setImageResource(R.drawable.ic_fab_close)
        allFeatureLayout!!.visibility = View.VISIBLE
        allFeatureList!!.setAdapter(adapter)
        adapter.setItems(HomeMenuBuilder.buildMenuItems(context))
    }

    private
    fun updateToolbarBackground() {
        // Decodes the current background at full size and then resizes it to the toolbar's
        // measured width and height. Nothing is loaded when the resize returns null.
        val bm = BitmapFactory.decodeResource(resources, currentBackgroundRes)
        val resized = BitmapUtils.resize(bm, toolbar!!.width, toolbar!!.height)
        if (resized != null) {
            ImageLoader.with(context).load(resized).into(homeBarImage)
        }
    }

    private
    /**
     * Requires an AppCompatActivity host and views already bound by onViewCreated.
     */
    fun setupAppBar(v: View?) {
        val activity = activity as AppCompatActivity?
        activity!!.setSupportActionBar(toolbar)
        getActivity()?.setTitle("")
        // On ACTION_DOWN the touch opens the prayer time screen, and returning true consumes every
        // event, so the strip cannot be scrolled by hand.
        homeBarPrayTimeScroll!!.setOnTouchListener(View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                TerminalActivity.LAUNCHER.startWithExtras(context, PrayTime4Fragment::class.java, null, 34)
            }
            true
        })
        homeBar!!.setOnClickListener(View.OnClickListener { view ->
            goTop()
        })
        if (v != null) {
            val appBarLayout = v.findViewById<AppBarLayout>(R.id.appbar)
            appBarLayout?.addOnOffsetChangedListener(object : AppBarStateListener() {

                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {}

                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // The super call updates currentState, and the when block below reads it, so
                    // it must run first.
                    super.onOffsetChanged(appBarLayout, verticalOffset)
                    // verticalOffset is 0 when fully expanded and -totalScrollRange when
                    // collapsed. For example, -150 with a range of 300 gives 0.5, so the home bar
                    // fades to half opacity.
                    val offset = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                    when (currentState) {
                        AppBarStateListener.State.COLLAPSING -> {
                            homeBar!!.alpha = offset
                            toolbar!!.visibility = View.VISIBLE
                            homeBar!!.visibility = View.VISIBLE
                        }
                        AppBarStateListener.State.COLLAPSED -> {
                            homeBar!!.alpha = 1f
                        }
                        AppBarStateListener.State.EXPANDING -> {
                            homeBar!!.alpha = offset
                        }
                        AppBarStateListener.State.EXPANDED -> {
                            // Fully expanded hides both bars, and the next COLLAPSING state makes
                            // them visible again.
                            toolbar!!.visibility = View.GONE
                            homeBar!!.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                    barExpanded = currentState == AppBarStateListener.State.EXPANDING
                }
            })
        }
    }

    private
    /**
     * Covers two cases. For an updating user, the first run shows an "updated" dialog and sets a
     * flag for later. On a later run, if that flag is set, isPremium is true and the prompt has
     * not been shown yet, the premium dialog appears.
     */
    fun showPurchaseDialogs() {
        if (mGeneralStorage.isFirstTimeUsingMuslimPlus()) {
            if (!mGeneralStorage.isFirstTime()) {
                DialogBuilder(context, android.R.style.Theme_Translucent_NoTitleBar)
                        .setTitleRes(R.string.title_dialog_updated)
                        .setMessageRes(R.string.content_dialog_updated)
                        .setPositiveRes(R.string.ok)
                        .setIconRes(R.drawable.bcg_update)
                        .setPositiveListener { dialogInterface, i -> dialogInterface.dismiss() }
                        .show()
                //purchase next time
                mGeneralStorage.putBoolean("display_purchase_next_time", true)
            }
        } else if (mGeneralStorage.getBoolean("display_purchase_next_time", false) && premiumManager.isPremium && !mGeneralStorage.getBoolean("display_purchase_next_time_displayed", false)) {
            // The flag is written before show so the dialog appears at most once.
            mGeneralStorage.putBoolean("display_purchase_next_time_displayed", true)
            PremiumDialog(activity!!, R.string.title_dialog_updated, R.string.content_dialog_updated_buy)
                    .show()
        }
    }

    override fun onHomeResumed() {
        // Assumes the host is HomepageActivity; the tracker may be null and is then skipped.
        val locationTracker = (activity as HomepageActivity).getLocationTracker()
        if (locationTracker != null) {
            locationTracker.startTracking()
        }
    }

    /**
     * The loop scrolls the strip 5 px every 20 ms until scrollX reaches the group width minus the
     * scroll view width. It then waits 2000 ms, jumps back to 0 and resumes after 50 ms. For
     * example, a group 500 wide in a view 300 wide gives a 200 px span, which takes 40 steps of
     * about 800 ms in total.
     */
    override fun updatePrayTime(iconRes: Int, backgroundRes: Int, time: PrayTimeEntity) {
        if (!prayTimeScrollScheduled) {
            val m = Handler()
            m.postDelayed(object : Runnable {
                override fun run() {
                    // The isDestroyed checks are the only thing that ends the loop; without them
                    // the Handler would keep touching views that are gone.
                    if (isDestroyed) return
                    if (homeBarPrayTimeScroll!!.getScrollX() < homeBarPrayTimeGroup!!
                                    .width - homeBarPrayTimeScroll!!.width) {
                        homeBarPrayTimeScroll!!.smoothScrollBy(5, 0)
                        m.postDelayed(this, 20L)
                    } else {
                        m.postDelayed({
                            if (isDestroyed) return@postDelayed
                            homeBarPrayTimeScroll!!.scrollTo(0, 0)
                            m.postDelayed(this, 50L)
                        }, 2000L)
                    }
                }
            }, 1000L)
            prayTimeScrollScheduled = true
        }
        homeBarPrayTimeIcon!!.setImageResource(iconRes)
        // The label is the next_pray_time string, a space, then time.value.
        homeBarPrayTimeLabel!!.setText(getString(R.string.next_pray_time) + " " + time.value)
        // The toolbar background is rebuilt only when the background changes, not on every time update.
        if (currentBackgroundRes != backgroundRes) {
            currentBackgroundRes = backgroundRes
            // The rebuild runs 400 ms later and is skipped if the fragment has been destroyed by
            // then.
            Handler().postDelayed({
                if (isDestroyed) return@postDelayed
                updateToolbarBackground()
            }, 400L)
        }
    }

    /**
     * Expands the app bar with animation, then scrolls the child news fragment to its top. It
     * casts the child in R.id.news to NewsHomeFragment.
     */
    fun goTop() {
        if (view != null) {
            val appBarLayout = view!!.findViewById<AppBarLayout>(R.id.appbar)
            appBarLayout?.setExpanded(true, true)
        }
        (childFragmentManager.findFragmentById(R.id.news) as NewsHomeFragment).goTop()
    }

    /**
     * Forwards the host's start event to the location tracker when one exists.
     */
    override fun onHomeStarted() {
        val locationTracker = (activity as HomepageActivity).getLocationTracker()
        if (locationTracker != null) {
            locationTracker.onStart()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Acts only when the value changes, so repeated events with the same status do nothing.
     */
    @Subscribe
    fun onPremiumEvent(event: PremiumEvent) {
        if (event.isPremium != premium) {
            premium = event.isPremium
            log("became premium")
        }
    }

    /**
     * Order matters here. Views are bound first, then the fragment registers for events, then the
     * initial premium value and the adapter are set before setupAppBar and the listeners that rely
     * on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appBar = view.findViewById(R.id.appbar)
        toolbar = view.findViewById(R.id.toolbar)
        allFeatureList = view.findViewById(R.id.all_feature_list)
        fab = view.findViewById(R.id.fAb)
        allFeatureLayout = view.findViewById(R.id.all_feature_lyt)
        homeBar = view.findViewById(R.id.home_bar)
        homeBarImage = view.findViewById(R.id.home_bar_image)
        homeBarPrayTimeScroll = view.findViewById(R.id.home_bar_pray_time_scroll)
        homeBarPrayTimeGroup = view.findViewById(R.id.home_bar_pray_time_group)
        homeBarPrayTimeIcon = view.findViewById(R.id.home_bar_pray_time_icon)
        homeBarPrayTimeLabel = view.findViewById(R.id.home_bar_pray_time_label)

        EventBus.getDefault().register(this)
        val premiumChecker = PremiumChecker(context)
        // Premium is true if the user either subscribed or purchased.
        premium = premiumChecker.isSubscribed || premiumChecker.isPurchased

        adapter = FeatureAdapter(context)
        setupAppBar(view)

        // Resolves the tapped item from the adapter by position and hands it to openFeature.
        allFeatureList!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val item = adapter.getItem(position)
                openFeature(item)
            }
        }
        view.findViewById<View>(R.id.home_search).setOnClickListener { TerminalActivity.LAUNCHER.start(context, SearchFragment::class.java) }
        fab!!.setOnClickListener(View.OnClickListener {
            if (allFeaturesOpen) {
                hideAllFeatures()
            } else {
                showAllFeatures()
            }
        })

        // Ad consent is shown only on a fresh creation, not when the view is restored from saved
        // state. Purchase dialogs are checked on every view creation and limited by their own
        // stored flags.
        if (savedInstanceState == null) {
            AdConsent.show(context)
        }
        showPurchaseDialogs()
    }

    /**
     * Forwards the host's stop event to the location tracker when one exists.
     */
    override fun onHomeStopped() {
        val locationTracker = (activity as HomepageActivity).getLocationTracker()
        if (locationTracker != null) {
            locationTracker.onStop()
        }
    }

    /**
     * Scrolls everything to the top first, then refreshes the news child after 200 ms.
     */
    override fun refresh() {
        goTop()
        Handler().postDelayed({
            (childFragmentManager.findFragmentById(R.id.news) as NewsHomeFragment).refresh()
        }, 200)
    }
}
