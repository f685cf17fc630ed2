/*
 * Shows a media image, first as a placeholder scaled to the media's size, then loaded from its URL
 * with one retry against the original URL. For item type 106 with a daily verse, it also fills the
 * verse text and title in a font chosen by whether a translation exists. captureShareBitmap turns
 * the rendered view into a bitmap for sharing.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import galvinex.com.news.R
import galvinex.com.news.entity.v2.MediaItem
import galvinex.com.news.entity.v2.NewsItem
import java.util.Locale

class MediaImageFragment : NewsBaseFragment() {
  private lateinit var image: ImageView
  private lateinit var verseText: TextView
  private lateinit var verseTitle: TextView

  // Falls back to the original url once the compressed one failed to load.
  private fun retryImageLoad(media: MediaItem) {
    // The load callback can arrive after the fragment is destroyed, so nothing is loaded then.
    if (isDestroyed) {
      return
    }
    media.hasCompressedUrlFailed = true
    val url = media.url
    loadImage(url, image, null)
  }

  override fun bindItem(item: NewsItem?) {
    // Throws if the media argument is missing, since null cannot be cast to the non-null type.
    val media: MediaItem = arguments?.getSerializable("media") as MediaItem
    var bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.news_item_replace_photo)
    if (media.isLegal()) {
      bitmap = BitmapUtils.scale(bitmap, media.width, media.height)
    }
    bitmap?.let {
      image.setImageBitmap(it)
    }
    val url = media.getURL(context)
    // A failed load switches to the original URL once; the retry passes no failure callback.
    loadImage(url, image) {
      retryImageLoad(media)
    }

    if (item != null && item.getItemType() == 106) {
      val dailyVerse = item.dailyVerse
      if (dailyVerse != null) {
        var typeface: Typeface

        // Without a translation, the Arabic text is shown in the Arabic font; otherwise the
        // translation is upper-cased in the default locale.
        if (item.dailyVerse.trans == null) {
          typeface = Typeface.createFromAsset(requireContext().assets, "arabic.ttf")
          verseText.text = item.dailyVerse.arabic
        } else {
          typeface = Typeface.createFromAsset(requireContext().assets, "fonts/BebasNeue-Regular.otf")
          verseText.text = item.dailyVerse.trans.uppercase(Locale.getDefault())
        }
        this.verseText.typeface = typeface

        this.verseTitle.typeface = typeface
        verseTitle.text = item.title
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_media_image, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    image = view.requireViewById(R.id.image)
    verseText = view.requireViewById(R.id.verse_text)
    verseTitle = view.requireViewById(R.id.verse_title)
    super.onViewCreated(view, savedInstanceState)
  }

  // Postcards (sub type 2) get the QR code image merged into the captured view.
  fun captureShareBitmap(): Bitmap? {
    val bitmap = currentBitmap() ?: return null

    // Drawing cache is enabled so drawingCache returns the view's rendered content.
    view?.isDrawingCacheEnabled = true
    return if (newsItem.subType == 2) {
      val logo = BitmapFactory.decodeResource(resources, R.drawable.mg_qrcode_postcard)
      // Converts 6dp to pixels for merge's corner argument.
      val corner = DpUtil.dpToPx(context, 6f).toInt()
      BitmapUtils.merge(view?.drawingCache, logo, null, corner)
    } else {
      view?.drawingCache
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
