/*
 * Shows a feedback screen for the qibla feature, started through launch with a screenshot and a
 * JSON string placed in the fragment arguments. buildJson adds an event tag and that JSON to the
 * base payload. onViewCreated builds the qibla layout and hands it to the base class.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvinex.solat.R
import galvinex.com.common.base.BaseTerminalActivity
import org.json.JSONObject

class QiblaFeedbackFragment : BaseJsonFragment() {

    lateinit var rv: RecyclerView

    companion object {
        fun launch(context: Context, screenshot: Bitmap,  json: String) {
            val bundle = Bundle()
            bundle.putString("json", json)
            bundle.putParcelable("screenshot", screenshot)
            ActivityLauncher.start(context, QiblaFeedbackFragment::class.java, 0, bundle)
        }
    }

    override fun buildJson(): JSONObject {
        val json = super.buildJson()
        json.put("event", "qiblat")
        // The string stored by launch is parsed back, so detail nests as a JSON object, not a
        // quoted string.
        json.put("detail", JSONObject(arguments?.getString("json", "")))
        return json
    }

    override fun onResumeHideHint() {
        super.onResumeHideHint()
        // The hint panel is hidden again whenever the base class asks on resume.
        view?.findViewById<View?>(R.id.layout_hint)?.visibility = View.GONE
    }

    override fun getRecyclerView(): RecyclerView = rv

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as BaseTerminalActivity).setTitle(R.string.feedback_qibla)
        // attachToRoot is false because setContentLayout places the view instead.
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_feedback_qibla, view as ViewGroup, false)
        rv = layoutView.findViewById(R.id.recyclerView)
        layoutView
            .findViewById<View>(R.id.btn_close_hint)
            .setOnClickListener(View.OnClickListener { layoutView.findViewById<View>(R.id.layout_hint).visibility = View.GONE })
        setContentLayout(layoutView)
        // rv is assigned before this super call, since getRecyclerView reads the lateinit field
        // and would throw if it were unset.
        super.onViewCreated(view, savedInstanceState)
    }

}
