package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Reports a post: a mail to the app's team naming the post. */
class ReportPage {
    companion object {
        fun start(context: Context, postId: String) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, "Report post $postId")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
