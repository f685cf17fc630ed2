/*
 * Builds a postcard's verse overlay as a StickerView holding a vertical block of verse text and
 * title, typeset in one of six styles, and captures any laid-out view as a bitmap. The overload
 * that takes PostcardData looks up the verse item through DefaultPostcardProvider and passes it to
 * the overload that takes a VerseItem.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import sticker.StickerView

/**
 * Draws a verse over a postcard's photo (a sticker that can be moved in crop mode), and captures a
 * postcard as a bitmap.
 */
class PostcardRenderer {
    companion object {
        /** The feed's postcard: its verse and style through the editor's verses. */
        fun createVerseView(context: Context, data: PostcardData?, parent: ViewGroup?, cropMode: Boolean): View {
            val provider = DefaultPostcardProvider(context)
            // The verse index wraps: with 10 verses, verse 23 picks item 3. Null data picks verse
            // 0 with style 0. A provider with zero verses makes the remainder throw
            // ArithmeticException.
            val item = provider.verseItem((data?.verse ?: 0) % provider.verseCount(), data?.style ?: 0)
            return createVerseView(context, item, parent, cropMode)
        }

        /** A full-size sticker layer with the verse placed and typeset by the item's style. */
        fun createVerseView(context: Context, item: VerseItem, parent: ViewGroup?, cropMode: Boolean): View {
            // The style wraps modulo 6, so style 7 renders as style 1. A negative style leaves a
            // negative remainder, which takes the else branch of each choice below and places the
            // block at the top.
            val style = item.style % 6
            // Styles: 0 plain and centred; 1 serif, start-aligned, bottom; 2 bold 24sp, top; 3
            // dimmed backdrop, centred; 4 serif italic, start-aligned, top; 5 24sp, bottom.
            val block = LinearLayout(context)
            block.orientation = LinearLayout.VERTICAL
            val pad = DpUtil.dpToPx(context, 16f).toInt()
            block.setPadding(pad, pad, pad, pad)
            if (style == 3) block.setBackgroundColor(0x66000000)
            val text = TextView(context)
            text.text = item.content
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (style == 2 || style == 5) 24f else 18f)
            text.typeface = when (style) {
                1 -> Typeface.SERIF
                2 -> Typeface.DEFAULT_BOLD
                4 -> Typeface.create(Typeface.SERIF, Typeface.ITALIC)
                else -> Typeface.DEFAULT
            }
            val title = TextView(context)
            title.text = item.title
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // Both lines get the item's colour, the same dark shadow and the same alignment, and
            // are added in order: verse above title.
            for (view in listOf(text, title)) {
                view.setTextColor(item.color)
                view.setShadowLayer(4f, 0f, 0f, 0x88000000.toInt())
                view.gravity = if (style == 1 || style == 4) Gravity.START else Gravity.CENTER_HORIZONTAL
                block.addView(view)
            }
            val sticker = StickerView(context)
            sticker.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            sticker.addView(block, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                when (style) {
                    0, 3 -> Gravity.CENTER
                    1, 5 -> Gravity.BOTTOM
                    else -> Gravity.TOP
                }
            ))
            // Locked unless cropMode is set, matching the verse's movability to the editor's crop
            // mode.
            sticker.setLocked(!cropMode)
            return sticker
        }

        fun captureView(view: View): Bitmap {
            // Width and height are clamped to at least 1 because createBitmap rejects zero, so a
            // view that is not laid out yet gives a 1x1 bitmap instead of an exception.
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
