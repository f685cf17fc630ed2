/*
 * A screen whose buy button opens a new PremiumDialog on each tap. Only a true result posts
 * PremiumEvent(true), letting event-bus subscribers learn of the purchase, and then closes the
 * activity. A false result leaves the screen open for another try.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ftstkmb.solat.R
import com.galvinex.solat.common.fragment.ResumableFragment
import org.greenrobot.eventbus.EventBus

/**
 * The purchase of premium through Play billing; a purchase made tells every screen and closes.
 */
class PurchaseScreen : ResumableFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_purchase, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.purchase_buy).setOnClickListener {
            val dialog = PremiumDialog(requireActivity())
            dialog.setOnResultListener { premium ->
                if (premium) {
                    EventBus.getDefault().post(PremiumEvent(true))
                    activity?.finish()
                }
            }
            dialog.show()
        }
    }
}
