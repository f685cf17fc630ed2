/*
 * Builds an AlertDialog from resource ids set through chained setters, each returning the same
 * instance. It shows the title, the message, a confirm button with the chosen text, and a system
 * Cancel button wired to the close listener.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A full-screen prompt with a title, a text, a confirm button and a close button. */
class OfflineGuideDialog(private val context: Context?, private val theme: Int) {
    private var title = 0
    private var content = 0
    private var button = 0
    /**
     * 0 means no custom background, and show() then leaves the window's own background.
     */
    private var background = 0
    private var onClose: DialogInterface.OnClickListener? = null
    private var onConfirm: DialogInterface.OnClickListener? = null

    fun setTitleRes(res: Int) = apply { title = res }
    fun setContentRes(res: Int) = apply { content = res }
    fun setButtonTextRes(res: Int) = apply { button = res }
    fun setBackgroundRes(res: Int) = apply { background = res }
    fun setOnCloseClick(listener: DialogInterface.OnClickListener) = apply { onClose = listener }
    fun setOnConfirmClick(listener: DialogInterface.OnClickListener) = apply { onConfirm = listener }

    fun show() {
        // A null context makes show() return before anything is built.
        val dialog = AlertDialog.Builder(context ?: return).setTitle(title).setMessage(content)
            .setPositiveButton(button, onConfirm).setNegativeButton(android.R.string.cancel, onClose).show()
        // The window exists only once show() has run, so the background is set after showing.
        if (background != 0) dialog.window?.setBackgroundDrawableResource(background)
    }
}
