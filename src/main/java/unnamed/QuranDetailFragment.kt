package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.galvinex.solat.R
import com.galvinex.solat.quran.entity.QuranItem
import com.galvinex.solat.quran.entity.QuranTitleItem
import galvinex.com.common.base.BaseTerminalActivity
import org.json.JSONException
import org.json.JSONObject

class QuranDetailFragment : BaseJsonFragment() {
  companion object {
    /**
     * The item goes under "quran", the key onViewCreated reads back.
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

  private fun toggleQuranArea(view: View) {
    // The flip happens first, and expanded starts true, so the first tap collapses. The expanded
    // state fixes the area at 100dp, and the collapsed state wraps content.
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
    // Verse key is "chapter-verse", for example chapter 2 verse 255 gives "2-255".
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
    val rootView =
      LayoutInflater.from(context).inflate(R.layout.layout_feedback_quran, view as ViewGroup, false)
    // rv must be set here before getRecyclerView is called, since reading an unset lateinit
    // throws.
    rv = rootView.findViewById(R.id.recyclerView)
    setContentLayout(rootView)
    super.onViewCreated(view, savedInstanceState)
    chapterTextView = view.findViewById(R.id.fb_quran_chapter_tv)
    arabicTextView = view.findViewById(R.id.fb_quran_arabic_tv)
    translateTextView = view.findViewById(R.id.fb_quran_translate_tv)
    collapseButton = view.findViewById(R.id.btn_collapse)
    quranArea = view.findViewById(R.id.quran_area)

    // A missing "quran" argument throws because the cast is to a non-null type.
    quranItem = arguments?.getSerializable("quran") as QuranItem
    val quranTitleItem = Select().from(QuranTitleItem::class.java)
        .where("chapter = ?", quranItem.chapter)
        .executeSingle<QuranTitleItem>()

    chapterTextView.text = quranTitleItem.title

    arabicTextView.text = quranItem.arabicText
    // The font is loaded from assets each time the view is created.
    var typeface = Typeface.createFromAsset(context!!.assets, "arabic.ttf")

    arabicTextView.typeface = typeface
    translateTextView.text = quranItem.translateText

    collapseButton.setOnClickListener { toggleQuranArea(it) }
  }
}
