/*
 * Asks the user to confirm joining a post and, on a yes, sends the contribute request for the
 * post's id. The server's answer decides what happens next. On success, a ContributeEvent is
 * posted on the default EventBus so that subscribed screens can react. On failure, a long toast is
 * shown instead.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import csu.org.dependency.volley.DefaultApplication
import galvinex.com.mplus.news.NewsProvider
import galvinex.com.news.R
import galvinex.com.news.base.BaseResponse
import galvinex.com.news.entity.v2.NewsItem
import org.greenrobot.eventbus.EventBus

/** Asks whether to join the post (pray along with the request); a yes goes to the server. */
class ContributeDialog {
    companion object {
        fun open(context: Context, item: NewsItem) {
            AlertDialog.Builder(context)
                .setMessage(R.string.contribute_confirm)
                .setPositiveButton(R.string.yes) { _, _ ->
                    ContributeRequest().send(item.id) { success, message ->
                        if (success) {
                            // Only a response with status 1 reaches this branch. Subscribers learn
                            // of the join through the event, so the dialog needs no reference to
                            // the screen that opened it.
                            EventBus.getDefault().post(ContributeEvent(LoginRequest.contributeType))
                        } else {
                            // A network or parse error passes a null message, and so does a
                            // refusal without msg. In both cases the generic error string is
                            // shown.
                            Toast.makeText(context, message ?: context.getString(R.string.error), Toast.LENGTH_LONG).show()
                        }
                    }
                }
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }
}

/** stats/post/{id}/contribute with the common params; status 1 is done. */
private class ContributeRequest : NewsProvider() {
    fun send(postId: String, callback: ResultCallback) {
        // The body is the common params object turned into a string. The error listener reports
        // failure with no message.
        DefaultApplication.getInstance().addToRequestQueue(JsonRequest(ApiConfig.BASE_URL + "stats/post/" + postId + "/contribute",
            BaseResponse::class.java, getParams().toString(),
            { response -> callback.onResult(response.status == 1, response.msg) }, { callback.onResult(false, null) }))
    }
}
