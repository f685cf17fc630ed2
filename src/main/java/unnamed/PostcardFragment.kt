/*
 * Builds a postcard editor: a photo fills the card, and a ViewPager over it shows the current
 * verse in one layout per pager page. onViewCreated reads the launch arguments into fields,
 * creates the provider, and then builds the photo, verse pager, verse tabs, colour list and style
 * thumbnails in that order. Any change of verse or colour goes through reloadVerses, which
 * rebuilds the pager adapter from the shared fields verseIndex, verseTitle, verseContent,
 * selectedColor, style and isCropMode. EventBus events swap the photo or supply a custom verse,
 * and the options menu shares or posts a bitmap captured from postcardGroup.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.galvinex.solat.storage.GeneralStorage

import galvinex.com.common.base.BaseFragment2
import galvinex.com.gcard.ChooseImageActivity
import galvinex.com.gcard.R
import galvinex.com.postcard.view.LetGoableViewPager
import galvinex.com.postcard.view.RectPhotoView

import java.io.File

import sticker.StickerView

/**
 * Serves as a FilterableMenu by returning a menu resource from getMenuId and redrawing the photo
 * in applyFilter.
 */
class PostcardFragment : BaseFragment2(), FilterableMenu {
  /**
   * Keyed by pager position. An entry is stored only when the rendered verse view is a
   * StickerView, and a rebuild overwrites the entry at the same position.
   */
  val stickerViews = SparseArray<StickerView>()

  private lateinit var verseDisplay: LetGoableViewPager
  private lateinit var postcardImage: RectPhotoView
  private lateinit var cropHintImage: ImageView
  private lateinit var colorListView: RecyclerView
  private lateinit var thumbListView: RecyclerView
  private lateinit var verseSelections: ViewPager
  private lateinit var postcardGroup: RelativeLayout
  private lateinit var versesLayout: LinearLayout
  private lateinit var tabLayout: TabLayout
  private lateinit var btnMore: TextView

  /**
   * When true, no verse tabs are built, and every pager page uses provider.customItem with the
   * title and content from the arguments.
   */
  var isNoSelectionMode = false
    private set
  /**
   * Chooses the analytics event name, the PostEditEvent mode and the menu.
   */
  private var directPost = false
  /**
   * Toggled by menu_crop. It is passed to createVerseView only when pages are built, so pages that
   * already exist keep the value they were built with.
   */
  var isCropMode = false
    private set
  /**
   * Zero means no colour was chosen: pages keep their own colour, and the picker opens on white.
   */
  var selectedColor = 0
  private var imagePath = ""
  lateinit var generalStorage: GeneralStorage
  private var photoBitmap: Bitmap? = null
  lateinit var provider: IPostcardProvider
  /**
   * An index into the provider's verses. Any value at or above verseCount() makes the pager use
   * the custom title and content instead.
   */
  var verseIndex = 0
  /**
   * The selected pager page. It is updated by onPageSelected so that a rebuild of the pager can
   * return to the same page.
   */
  var style = 0
  var verseContent = ""
    private set
  var verseTitle = ""
    private set

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    EventBus.getDefault().register(this)
    bindViews(view)

    try {
      System.loadLibrary("NativeImageProcessor")
    } catch (e: UnsatisfiedLinkError) {
      // Not on this platform: the filters do the pixel work in Java.
    }
    generalStorage = GeneralStorage(context)
    isNoSelectionMode = arguments?.getBoolean("noSelectionMode", false) ?: false
    directPost = arguments?.getBoolean("directPost", false) ?: false
    style = arguments?.getInt("style", 0) ?: 0
    // The provider must exist before setupVersePager and setupVerseTabs, which call styleCount and
    // verseCount on it.
    createPostcardProvider()
    // Runs before refreshThumbnails, which does nothing while photoBitmap is null.
    loadPhotoFromArguments()
    setupVersePager(true)
    if (!isNoSelectionMode) {
      setupVerseTabs()
      btnMore.setOnClickListener {
        provider.showVersePicker()
      }
    } else {
      // These are read only in no-selection mode; otherwise both stay empty until a
      // VerseSelectedEvent arrives.
      verseTitle = arguments?.getString("title", "") ?: ""
      verseContent = arguments?.getString("content", "") ?: ""
    }
    setupThumbList()
    setupColorList()
    refreshThumbnails()
    showGuidance()
  }

  /**
   * Runs in a posted message on the thread's looper. It builds six thumbnails that share one
   * bitmap resized for 100 by 100, and the first one is left without an assigned style.
   * StyleThumbs is cleared and refilled, and a new adapter replaces the old one on each call.
   */
  private fun refreshThumbnails() {
    if (photoBitmap == null) return
    Handler().post {
      val bitmap = BitmapUtils.resize(photoBitmap, 100f, 100f)
      val t1 = StyleThumb()
      val t2 = StyleThumb()
      val t3 = StyleThumb()
      val t4 = StyleThumb()
      val t5 = StyleThumb()
      val t6 = StyleThumb()
      t1.bitmap = bitmap
      t2.bitmap = bitmap
      t3.bitmap = bitmap
      t4.bitmap = bitmap
      t5.bitmap = bitmap
      t6.bitmap = bitmap
      StyleThumbs.clear()
      StyleThumbs.add(t1)
      t2.style = StyleTypes.styleE()
      StyleThumbs.add(t2)
      t3.style = StyleTypes.styleB()
      StyleThumbs.add(t3)
      t4.style = StyleTypes.styleA()
      StyleThumbs.add(t4)
      t5.style = StyleTypes.styleC()
      StyleThumbs.add(t5)
      t6.style = StyleTypes.styleD()
      StyleThumbs.add(t6)
      val adapter = ThumbAdapter(StyleThumbs.create(context), this)
      thumbListView.adapter = adapter
      adapter.notifyDataSetChanged()
    }
  }

  /**
   * Shows the spotlight only the first time this key is checked. It waits for a layout pass so
   * btnMore has a position to point at, and it removes its listener first so the spotlight starts
   * only once.
   */
  private fun showGuidance() {
    if (generalStorage.isFirstTime("displayGuidanceForPostcardVerseSelection")) {
      btnMore.viewTreeObserver.addOnGlobalLayoutListener(object :
          ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          btnMore.viewTreeObserver.removeOnGlobalLayoutListener(this)
          val target =
            com.takusemba.spotlight.CustomTarget.Builder(
                activity
            ).setRadius(DpUtil.dpToPx(activity, 22f))
                .setOverlay(
                    LayoutInflater.from(
                        context
                    ).inflate(
                        R.layout.layout_guide_postcard_select_verse,
                        null,
                        false
                    )
                )
                .setOnSpotlightStartedListener(
                    object :
                      com.takusemba.spotlight.OnTargetStateChangedListener<com.takusemba.spotlight.CustomTarget> {
                      override fun onStarted(target: com.takusemba.spotlight.CustomTarget) {}
                      override fun onEnded(target: com.takusemba.spotlight.CustomTarget) {}
                    }
                ).setPoint(
                    btnMore
                ).build()
          val builder =
            com.takusemba.spotlight.Spotlight.with(activity!!)
                .setOverlayColor(Color.parseColor("#AA000000"))
                .setDuration(240L)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(target)
                .setClosedOnTouchedOutside(true)
          builder.start()
        }

      })
    }
  }

  /**
   * The leading value 1 is not a colour: the adapter draws position 0 as a white card with an
   * icon, and clicking it opens the picker. Both click paths store the colour and rebuild the
   * pager.
   */
  private fun setupColorList() {
    colorListView.layoutManager =
      LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    // The first entry opens the color picker
    val colors = arrayListOf(
      1,
      Color.WHITE,
      Color.BLACK,
      Color.LTGRAY,
      context!!.resources.getColor(R.color.theme),
      Color.CYAN,
      Color.MAGENTA
    )
    val adapter = VerseColorAdapter(R.layout.list_color_item, colors)
    colorListView.adapter = adapter
    colorListView.addOnItemTouchListener(object : OnItemClickListener() {
      override fun onSimpleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
      ) {
        if (position == 0) {
          ColorPickerDialog.create(context)
              .setColor(
                  if (selectedColor == 0) Color.WHITE else selectedColor
              )
              .setPositiveButton(R.string.ok) { dialog, leastSelectedColor, allSelectedColors ->
                selectedColor = leastSelectedColor
                reloadVerses()
                dialog.dismiss()
              }
              .build()
              .show()
        } else {
          selectedColor = adapter.getItem(position) as Int
          reloadVerses()
        }
      }
    })
  }

  /**
   * Horizontal and with no prefetch. The adapter is attached later, by refreshThumbnails.
   */
  private fun setupThumbList() {
    val layoutManager = LinearLayoutManager(context)
    layoutManager.orientation = RecyclerView.HORIZONTAL
    layoutManager.initialPrefetchItemCount = 0
    thumbListView.layoutManager = layoutManager
    thumbListView.setHasFixedSize(true)
  }

  private fun loadPhotoFromArguments() {
    imagePath = (arguments?.getString("path", "") ?: "").replace("file://", "")
    log("path: $imagePath")
    photoBitmap = BitmapUtils.decodeFile(File(imagePath), 800, 800)
    verseIndex = arguments?.getInt("verse", 0) ?: 0
    postcardImage.scaleType = ImageView.ScaleType.CENTER_CROP
    postcardImage.setImageBitmap(photoBitmap)
  }

  /**
   * Creates the provider by reflection through a public constructor that takes a Context. If no
   * such constructor exists, the lookup throws.
   */
  private fun createPostcardProvider() {
    provider = DefaultPostcardProvider::class.java.getConstructor(
      Context::class.java
    ).newInstance(context) as IPostcardProvider
  }

  /**
   * Creates a new adapter on every call, so every page is rebuilt from the current fields. Each
   * call also adds another page-change listener, and all of them write the same position into
   * style.
   */
  private fun setupVersePager(
    delay: Boolean
  ) {
    val adapter = object : VersePagerAdapter() {
      override fun getCount(): Int {
        return provider.styleCount()
      }

      override fun instantiateItem(
        container: ViewGroup,
        position: Int
      ): View {
        val layer: ViewGroup = LayoutInflater.from(context)
            .inflate(R.layout.layout_verse_layer, container, false) as ViewGroup
        // Example: with verseCount() of 10, a VerseSelectedEvent sets verseIndex to 10, so the
        // custom title and content are shown on every page.
        val verseItem: VerseItem = if (verseIndex >= provider.verseCount() || isNoSelectionMode) {
          provider.customItem(verseContent, verseTitle, position)
        } else {
          provider.verseItem(verseIndex, position)
        }
        if (selectedColor != 0) {
          verseItem.setColor(selectedColor)
        }
        val view =
          PostcardRenderer.createVerseView(requireContext(), verseItem, layer, isCropMode)
        if (view is StickerView) {
          stickerViews.put(position, view)
        }
        container.addView(view)
        return view
      }
    }
    verseDisplay.adapter = adapter
    verseDisplay.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageSelected(position: Int) {
        style = position
      }

      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      override fun onPageScrollStateChanged(state: Int) {}
    })
    // Page 0 is already current after the adapter is set. On first setup the saved style is
    // scrolled to with animation after 200 ms; on reload it is restored at once without animation.
    if (style != 0) {
      if (delay) {
        Handler().postDelayed({ verseDisplay.setCurrentItem(style, true) }, 200L)
      } else {
        verseDisplay.setCurrentItem(style, false)
      }
    }
  }

  /**
   * This pager exists only to give the TabLayout its titles: its pages are empty Views, and the
   * negative margin of 128 dp makes them overlap. Selecting a tab sets verseIndex and rebuilds the
   * verse pager.
   */
  private fun setupVerseTabs() {
    val titles = arrayOfNulls<String>(provider.verseCount())
    for (i in titles.indices) {
      titles[i] = provider.verseTitle(i)
    }
    verseSelections.pageMargin = DpUtil.dpToPx(context, -128f).toInt()
    verseSelections.adapter = object : VersePagerAdapter() {
      override fun getCount(): Int {
        return titles.size
      }

      override fun instantiateItem(
        container: ViewGroup,
        position: Int
      ): View {
        return View(context, null)
      }

      override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
      }
    }
    tabLayout.setupWithViewPager(verseSelections)
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(
        tab: TabLayout.Tab
      ) {
        verseIndex = tab.position
        reloadVerses()
      }

      override fun onTabUnselected(tab: TabLayout.Tab) {}
      override fun onTabReselected(tab: TabLayout.Tab) {}
    })
    verseSelections.currentItem = verseIndex
  }

  /**
   * Must run before any other setup, because every lateinit view field is first assigned here. A
   * missing id throws on the !! check.
   */
  private fun bindViews(view: View) {
    postcardImage = view.findViewById(R.id.postcard_image)!!
    verseDisplay = view.findViewById(R.id.verse_display)!!
    cropHintImage = view.findViewById(R.id.crop_hint_image)!!
    postcardGroup = view.findViewById(R.id.postcard_group)!!
    colorListView = view.findViewById(R.id.colorListView)!!
    thumbListView = view.findViewById(R.id.thumbListView)!!
    tabLayout = view.findViewById(R.id.tabLayout)!!
    btnMore = view.findViewById(R.id.btn_more)!!
    versesLayout = view.findViewById(R.id.verses)!!
    verseSelections = view.findViewById(R.id.verse_selections)!!
  }

  /**
   * Passes false, so the current style page is restored without delay or animation.
   */
  private fun reloadVerses() {
    setupVersePager(false)
  }

  /**
   * Logs an event, posts the bitmap in a PostEditEvent for subscribers and finishes the hosting
   * activity. directPost maps to EDIT_POST, otherwise EDIT_SHARE.
   */
  private fun postBitmap(bitmap: Bitmap) {
    if (directPost) {
      Analytics.logEvent(requireContext(), "direct_post")
    } else {
      Analytics.logEvent(requireContext(), "post_via_share")
    }
    EventBus.getDefault().post(
        PostEditEvent(
            bitmap,
            if (directPost) PostEditEvent.Mode.EDIT_POST else PostEditEvent.Mode.EDIT_SHARE
        )
    )
    activity?.finish()
  }

  /**
   * The checks run in order of priority. For example, with both directPost and crop mode set, the
   * direct-post menu wins. menu_crop calls invalidateOptionsMenu after toggling, so the
   * crop-dependent choice here can change.
   */
  override fun getMenuId(): Int {
    return if (isNoSelectionMode) {
      R.menu.postcard_menu_no_selection
    } else if (directPost) {
      R.menu.postcard_menu_direct_post
    } else if (isCropMode) {
      R.menu.postcard_menu_resume
    } else {
      R.menu.postcard_menu
    }
  }

  /**
   * Filters a copy scaled down by 1.05 (800 by 600 becomes 761 by 571) and shows the result.
   * photoBitmap itself is not replaced, so each filter starts from the unfiltered photo.
   */
  override fun applyFilter(
    filter: ImageFilter
  ) {
    if (photoBitmap != null) {
      postcardImage.setImageBitmap(
          filter.process(
              Bitmap.createScaledBitmap(
                  photoBitmap!!,
                  (photoBitmap!!.width / 1.05f).toInt(),
                  (photoBitmap!!.height / 1.05f).toInt(),
                  true
              )
          )
      )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_select_postcard, container, false)
  }

  /**
   * Pairs with the register call in onViewCreated.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Decodes the new image the same way as loadPhotoFromArguments and rebuilds the thumbnails; the
   * verse pager is not rebuilt.
   */
  @Subscribe
  fun onImageChange(event: ImageChangeEvent) {
    imagePath = event.path.replace("file://", "")
    photoBitmap = BitmapUtils.decodeFile(File(imagePath), 800, 800)
    postcardImage.setImageBitmap(photoBitmap)
    refreshThumbnails()
  }

  /**
   * Every branch falls through to the superclass call, and its result is returned.
   */
  override fun onOptionsItemSelected(
    item: MenuItem
  ): Boolean {
    when (item?.itemId) {
      R.id.menu_change_photo -> {
        ChooseImageActivity.start(requireContext(), false)
      }
      R.id.menu_share -> {
        Analytics.logEvent(requireContext(), "shareUGPostcard")
        Analytics.logEventValue(
            requireContext(),
            "shareStyle",
            "" + verseDisplay.currentItem
        )
        Analytics.logEventValue(requireContext(), "shareVerse", "" + verseIndex)
        // The crop hint is hidden and the current page's sticker is locked before postcardGroup is
        // captured.
        cropHintImage.visibility = View.GONE
        stickerViews[verseDisplay.currentItem]?.setLocked(true)
        val bitmap = PostcardRenderer.captureView(postcardGroup)
        // With the direct-share setting, the bitmap is shared and the activity finishes. Otherwise
        // a share sheet is shown, and the bitmap is posted only when its result reports it shared.
        if (AppConfig.settings().matches(AppConfig.directShareSetting())) {
          ShareHelper.shareBitmap(requireContext(), bitmap)
          activity?.finish()
        } else {
          ShareHelper(requireActivity(), "", "postcard", "").setBitmap(bitmap)
              .setShareToCommunity(
                  arguments?.getBoolean("shareToMg", false) ?: false
              )
              .setOnShareResult { _, shared ->
                if (shared) {
                  postBitmap(bitmap)
                }
              }
              .show(
                  view as ViewGroup?,
                  view
              )
        }
      }
      // Entering crop mode shows the hint, stops swiping and unlocks the current sticker; leaving
      // does the reverse. The pinch hint toast appears only the first time.
      R.id.menu_crop -> {
        if (generalStorage.isFirstTime("displayPinchHint")) {
          Toast.makeText(context, R.string.pinch_to_zoom, Toast.LENGTH_LONG).show()
        }
        if (isCropMode) {
          cropHintImage.visibility = View.GONE
          verseDisplay.enableSwipe()
          stickerViews[verseDisplay.currentItem]?.setLocked(true)
        } else {
          cropHintImage.visibility = View.VISIBLE
          verseDisplay.disableSwipe()
          stickerViews[verseDisplay.currentItem]?.setLocked(false)
        }
        isCropMode = !isCropMode
        activity?.invalidateOptionsMenu()
      }
      R.id.menu_select_verse -> {
        provider.showVersePicker()
      }
      R.id.menu_post -> {
        val bitmap =
          PostcardRenderer.captureView(postcardGroup)
        postBitmap(bitmap)
      }
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Setting verseIndex to verseCount() routes every page to the custom item on the next rebuild;
   * the selected tab is not changed.
   */
  @Subscribe
  fun onVerseSelected(event: VerseSelectedEvent) {
    verseTitle = event.title
    verseContent = event.content
    verseIndex = provider.verseCount()
    reloadVerses()
  }

  /**
   * Binds each colour item; position 0 always shows a white card with the icon visible, whatever
   * its value. A null item throws on the !! check in convert.
   */
  internal class VerseColorAdapter(
    layout: Int,
    list: ArrayList<Int>
  ) : BaseQuickAdapter<Int, ItemHelper>(layout, list) {
    protected fun bindItem(
      helper: ItemHelper,
      item: Int
    ) {
      helper.setVisible(R.id.icon, helper.itemPosition == 0)
      (helper.itemView as CardView).setCardBackgroundColor(if (helper.itemPosition == 0) Color.WHITE else item)
    }

    override fun convert(
      helper: ItemHelper,
      item: Int?
    ) {
      bindItem(helper, item!!)
    }
  }

  /**
   * Packs the launch options under the keys read in onViewCreated and loadPhotoFromArguments, then
   * starts the fragment through ActivityLauncher with that bundle. noSelectionMode, title and
   * content are not set here, so a fragment launched this way reads them as false and empty.
   */
  companion object PostcardLauncher {

    fun launch(
      context: Context,
      path: String,
      verse: Int = 0,
      style: Int = 0,
      shareToMg: Boolean = false,
      directPost: Boolean = false
    ) {
      val args = Bundle()
      args.putString("path", path)
      args.putInt("verse", verse)
      args.putInt("style", style)
      args.putBoolean("shareToMg", shareToMg)
      args.putBoolean("directPost", directPost)
      PostcardFragment().arguments = args
      ActivityLauncher.start(
          context,
          PostcardFragment::class.java,
          0,
          args
      )
    }
  }
}
