/*
 * Collects a picture, a community flag and a result callback through chainable setters. show()
 * then lists save and share, plus post when the flag is set, in a dialog. The chosen row's index
 * picks the action: 0 saves the picture through ImageSaver and toasts its path, 1 shares it as a
 * PNG, and any later index only reports "community". The callback's second argument is true only
 * for that community choice.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import galvinex.com.gcard.R
import java.io.File
import java.io.FileOutputStream

/**
 * Offers what to do with a postcard picture: save it to the device, hand it to Android's share
 * sheet, or (when allowed) post it to the photo community. The result names the choice and says
 * whether the picture goes to the community.
 */
class ShareHelper(private val context: Context, shareUrl: String, type: String, id: String) {
    fun interface OnShareResult {
        fun onResult(token: String, saveLocal: Boolean)
    }

    private var bitmap: Bitmap? = null
    private var toCommunity = false
    private var onResult: OnShareResult? = null

    fun setBitmap(bitmap: Bitmap): ShareHelper = apply { this.bitmap = bitmap }

    fun setShareToCommunity(share: Boolean): ShareHelper = apply { toCommunity = share }

    fun setOnShareResult(result: OnShareResult): ShareHelper = apply { onResult = result }

    fun show(parent: ViewGroup?, anchor: View?) {
        // With no picture set, no dialog appears and the callback is never called.
        val bmp = bitmap ?: return
        // The order of these labels matters: the click handler maps index 0 to save and 1 to
        // share, so the optional post entry must stay last.
        val choices = mutableListOf(context.getString(R.string.postcard_save), context.getString(R.string.postcard_share))
        if (toCommunity) choices.add(context.getString(R.string.postcard_post))
        AlertDialog.Builder(context)
            .setItems(choices.toTypedArray()) { _, which ->
                when (which) {
                    0 -> {
                        val file = ImageSaver.save(context, bmp)
                        Toast.makeText(context, context.getString(R.string.postcard_saved, file.path), Toast.LENGTH_LONG).show()
                        onResult?.onResult("save", false)
                    }
                    1 -> {
                        shareBitmap(context, bmp)
                        onResult?.onResult("system", false)
                    }
                    else -> onResult?.onResult("community", true)
                }
            }
            .show()
    }

    companion object {
        fun getShareText(context: Context): String = context.getString(R.string.gcard_share_text)

        /** Android's share sheet with the picture as a PNG (through the app's file provider) and the text. */
        fun shareBitmap(context: Context, bitmap: Bitmap, text: String = getShareText(context)) {
            // The PNG goes to one fixed file in the cache folder, so each share overwrites the
            // previous one. The use block closes the stream before the file is exposed. PNG is
            // lossless and ignores the quality value of 100.
            val dir = File(context.cacheDir, "postcards")
            dir.mkdirs()
            val file = File(dir, "postcard.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The authority is the package name plus ".postcards". It must match a FileProvider
            // declared with this cache folder, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".postcards", file)
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI, which it
            // could not open otherwise.
            val intent = Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooser = Intent.createChooser(intent, null)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
            if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        }
    }
}
