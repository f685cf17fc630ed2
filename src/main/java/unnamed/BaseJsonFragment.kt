/*
 * A feedback form whose request body is the JSON that buildJson returns, and subclasses can extend
 * it. onViewCreated adds the content view, if one was set, then the shared form. It also shows the
 * "screenshot" argument as a single image row in the subclass's RecyclerView. buildJson sends that
 * same bitmap as Base64-encoded PNG. onResume calls onResumeHideHint, which does nothing unless
 * overridden.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvinex.solat.R
import org.json.JSONObject
import java.io.ByteArrayOutputStream

/**
 * A feedback form whose report is a JSON object: the screen's own content (set before or after
 * onViewCreated), then the comment and email fields; the "screenshot" argument is shown in the
 * screen's RecyclerView and sent with the report.
 */
abstract class BaseJsonFragment : BaseFeedbackFragment() {

    private var contentLayout: View? = null

    abstract fun getRecyclerView(): RecyclerView

    open fun onResumeHideHint() {
    }

    /**
     * Only a view set before onViewCreated runs is added to the form. One set later is stored but
     * not added by this class.
     */
    fun setContentLayout(view: View) {
        contentLayout = view
    }

    open fun buildJson(): JSONObject {
        val json = JSONObject()
        val screenshot = arguments?.getParcelable<Bitmap>("screenshot")
        if (screenshot != null) {
            val png = ByteArrayOutputStream()
            // PNG is lossless, so the quality value has no effect. NO_WRAP keeps the Base64 text
            // free of line breaks inside the JSON string.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, png)
            json.put("screenshot", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
        }
        return json
    }

    override fun buildRequestJson(): JSONObject = buildJson()

    override fun onViewCreated(view: View, save: Bundle?) {
        super.onViewCreated(view, save)
        contentLayout?.let { addFeedbackView(it) }
        // The form is inflated with the root as parent, for layout parameters, without being
        // attached. It is added after the content view.
        addFeedbackView(LayoutInflater.from(context).inflate(R.layout.layout_feedback_form, view as ViewGroup, false))
        val screenshot = arguments?.getParcelable<Bitmap>("screenshot")
        getRecyclerView().layoutManager = LinearLayoutManager(context)
        getRecyclerView().adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // There is one row when a screenshot was passed and none otherwise, so the list stays
            // empty without one.
            override fun getItemCount() = if (screenshot == null) 0 else 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as ImageView).setImageBitmap(screenshot)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeHideHint()
    }
}
