package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ftstkmb.solat.R

/**
 * The go-premium offer in a screen's views: its buy button hands on to the purchase, its close
 * button ends the offer. Shows and taps are logged under the window's name.
 */
class PremiumHelper(
    private val activity: FragmentActivity,
    private val root: ViewGroup,
    private val window: String,
    private val type: Int,
    private val onClose: () -> Unit
) {
    fun prompt(arg: Any?, onBuy: (Any?) -> Unit) {
        Analytics.logEvent(activity, "${window}_show_$type")
        root.findViewById<View>(R.id.premium_buy).setOnClickListener {
            Analytics.logEvent(activity, "${window}_buy")
            onBuy(arg)
        }
        root.findViewById<View>(R.id.premium_close).setOnClickListener { onClose() }
    }

    fun dismiss() {
        root.findViewById<View>(R.id.premium_buy).setOnClickListener(null)
        root.findViewById<View>(R.id.premium_close).setOnClickListener(null)
    }
}
