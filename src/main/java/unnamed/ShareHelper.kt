package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.ftstkmb.solat.R

/** Shares a postcard picture; the result says whether it should also go to the photo community. */
class ShareHelper(context: Context, shareUrl: String, type: String, id: String) : ShareBuilder(context, shareUrl, type, id) {
    fun interface OnShareResult {
        fun onResult(token: String, saveLocal: Boolean)
    }

    private var toCommunity = false
    private var onResult: OnShareResult? = null

    fun setBitmap(bitmap: Bitmap): ShareHelper = apply { setImage(bitmap) }

    fun setShareToCommunity(share: Boolean): ShareHelper = apply { toCommunity = share }

    fun setOnShareResult(result: OnShareResult): ShareHelper = apply { onResult = result }

    override fun show(parent: ViewGroup?, anchor: View?) {
        setOnShareListener { channel, _ -> onResult?.onResult(channel, toCommunity) }
        super.show(parent, anchor)
    }

    companion object {
        fun getShareText(context: Context): String = context.getString(R.string.postcard_share_text)

        fun shareBitmap(context: Context, bitmap: Bitmap) {
            ShareHelper(context, getShareText(context), "postcard", "").setBitmap(bitmap).show(null, null)
        }
    }
}
