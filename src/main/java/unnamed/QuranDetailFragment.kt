/*
 * Shows one Quran verse with its chapter title from the database, the Arabic text in a bundled
 * font and its translation, inside an area that can be collapsed. A child player bar calls
 * togglePlay, playNext, playPrevious and closePlayer. These drive the shared MusicPlayer with a
 * playlist of the whole chapter that starts at this verse. A listener on the player starts a 500
 * ms tick that posts progress or pause events while the view exists. buildJson tags the data with
 * the verse.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.galvinex.play.model.PlayList
import com.galvinex.play.model.Song
import com.galvinex.play.player.MusicPlayer
import com.galvinex.play.player.Player
import com.galvinex.solat.R
import com.galvinex.solat.quran.entity.QuranItem
import com.galvinex.solat.quran.entity.QuranTitleItem
import galvinex.com.common.base.BaseTerminalActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class QuranDetailFragment : BaseJsonFragment() {
  companion object {
    /**
     * Packs the verse under "quran", the key that onViewCreated reads back.
     */
    fun start(context: Context, quran: QuranItem) {
      val bundle = Bundle()
      bundle.putSerializable("quran", quran)
      ActivityLauncher.launch(
          context,
          QuranDetailFragment::class.java,
          0,
          bundle
      )
    }
  }

  lateinit var quranItem: QuranItem
  lateinit var rv: RecyclerView

  private lateinit var chapterTextView: TextView
  private lateinit var arabicTextView: TextView
  private lateinit var translateTextView: TextView
  private lateinit var collapseButton: ImageView
  private lateinit var quranArea: View

  private var expanded = true

  /**
   * Expanded gives the area a fixed 100 dp height, and collapsed lets it wrap its content.
   * expanded starts true, so the first tap collapses the area.
   */
  private fun toggleQuranArea(view: View) {
    expanded = !expanded
    val params = quranArea.layoutParams
    if (expanded) {
      collapseButton.setImageResource(R.drawable.ic_collapsed)
      params.height = DpUtil.dpToPx(context, 100f).toInt()
    } else {
      collapseButton.setImageResource(R.drawable.ic_to_collapse)
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    quranArea.layoutParams = params
  }

  @Throws(JSONException::class)
  override fun buildJson(): JSONObject {
    val json = super.buildJson()
    json.put("event", "quran")
    val detail = JSONObject()
    // For example, chapter 2 verse 255 is sent as "2-255".
    detail.put("verse", quranItem.chapter.toString() + "-" + quranItem.verse.toString())
    json.put("detail", detail)

    return json
  }

  override fun getRecyclerView(): RecyclerView {
    return rv
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    (activity as BaseTerminalActivity).setTitleText(getString(R.string.feedback_quran))
    // rv is set before super.onViewCreated, since reading the lateinit through getRecyclerView
    // earlier would throw.
    val rootView =
      LayoutInflater.from(context).inflate(R.layout.layout_feedback_quran, view as ViewGroup, false)
    rv = rootView.findViewById(R.id.recyclerView)
    setContentLayout(rootView)
    super.onViewCreated(view, savedInstanceState)
    chapterTextView = view.findViewById(R.id.fb_quran_chapter_tv)
    arabicTextView = view.findViewById(R.id.fb_quran_arabic_tv)
    translateTextView = view.findViewById(R.id.fb_quran_translate_tv)
    collapseButton = view.findViewById(R.id.btn_collapse)
    quranArea = view.findViewById(R.id.quran_area)

    quranItem = arguments?.getSerializable("quran") as QuranItem
    // The title row whose chapter matches the verse's chapter, used for the heading and the player
    // bar.
    val quranTitleItem = Select().from(QuranTitleItem::class.java)
        .where("chapter = ?", quranItem.chapter)
        .executeSingle<QuranTitleItem>()

    chapterTextView.text = quranTitleItem.title

    arabicTextView.text = quranItem.arabicText
    var typeface = Typeface.createFromAsset(context!!.assets, "arabic.ttf")

    arabicTextView.typeface = typeface
    translateTextView.text = quranItem.translateText

    collapseButton.setOnClickListener { toggleQuranArea(it) }

    // The listener added here is removed in onDestroyView.
    playerBar = QuranPlayerFragment.newInstance(quranTitleItem)
    childFragmentManager.beginTransaction().add(R.id.quran_player_placeholder, playerBar!!).commit()
    MusicPlayer.getInstance(requireContext()).addListener(playerListener)
  }

  // The verse's recitation, from its surah's verses: the player bar (QuranPlayerFragment) drives
  // the app's player through these, and hears its progress and pauses as QuranPlayEvent and
  // QuranPauseEvent.
  private var playerBar: QuranPlayerFragment? = null
  private val ticker = Handler(Looper.getMainLooper())
  private val playerListener = object : Player.Listener {
    // Any pending tick is removed before a new one is posted, so only one tick chain runs.
    override fun onPlayStateChanged(playing: Boolean) {
      ticker.removeCallbacks(tick)
      ticker.post(tick)
    }

    override fun onSkippedNext(song: Song?) {}

    override fun onSkippedPrevious(song: Song?) {}

    override fun onSongChanged(song: Song?) {}
  }
  private val tick = object : Runnable {
    override fun run() {
      // The chain ends once the fragment has no context.
      val player = MusicPlayer.getInstance(context ?: return)
      // While playing, progress is posted every 500 ms. The first run that finds the player
      // stopped posts one pause event and does not repost.
      if (player.isPlaying) {
        EventBus.getDefault().post(QuranPlayEvent(player.currentPosition, player.duration))
        ticker.postDelayed(this, 500)
      } else {
        EventBus.getDefault().post(QuranPauseEvent())
      }
    }
  }

  /**
   * Returns the new playing state: false after pausing, true after resuming or starting the
   * chapter's playlist in the stored language.
   */
  fun togglePlay(): Boolean {
    val player = MusicPlayer.getInstance(requireContext())
    if (player.isPlaying) {
      player.pause()
      return false
    }
    val resources = QuranResourceStore(requireContext())
    val verses = QuranDao().getVerses(quranItem.chapter, mGeneralStorage.langString)
    val songs = verses.map { verse ->
      Song().apply {
        path = resources.resolveAudioUrl(verse.mp3Url())
        title = verse.getTitle(0)
      }
    }
    // This is -1 if the verse is not among the chapter's verses, and getOrNull then gives null.
    val index = verses.indexOfFirst { it.verse == quranItem.verse }
    // play() is tried only when the current song already has this verse's audio path. If the paths
    // differ or play() returns false, the playlist is replaced and playback starts at index.
    if (player.currentSong?.path != songs.getOrNull(index)?.path || !player.play()) {
      val list = PlayList()
      list.songs = songs
      player.playAt(list, index)
    }
    return true
  }

  fun playNext() {
    MusicPlayer.getInstance(requireContext()).skipNext()
  }

  fun playPrevious() {
    MusicPlayer.getInstance(requireContext()).skipPrevious()
  }

  fun closePlayer() {
    MusicPlayer.getInstance(requireContext()).pause()
    // Playback is paused even when there is no player bar to hide. The bar is hidden, not removed.
    childFragmentManager.beginTransaction().hide(playerBar ?: return).commit()
  }

  override fun onDestroyView() {
    // Stops the tick and the listener first, so no play or pause events follow once the view is
    // gone.
    ticker.removeCallbacks(tick)
    MusicPlayer.getInstance(requireContext()).removeListener(playerListener)
    super.onDestroyView()
  }
}
