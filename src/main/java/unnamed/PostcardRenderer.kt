package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ftstkmb.solat.R

/** Draws a postcard's verse over its photo, and captures a postcard as a bitmap. */
class PostcardRenderer {
    companion object {
        fun createVerseView(context: Context, data: PostcardData?, parent: ViewGroup?, cropMode: Boolean): View {
            val verses = context.resources.getStringArray(R.array.postcard_verses)
            val view = TextView(context)
            view.text = verses[(data?.verse ?: 0) % verses.size]
            view.setTextColor(Color.WHITE)
            view.setShadowLayer(4f, 0f, 0f, Color.BLACK)
            view.gravity = if ((data?.style ?: 0) % 2 == 0) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return view
        }

        fun captureView(view: View): Bitmap {
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
