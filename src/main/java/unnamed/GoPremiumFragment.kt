/*
 * Shows a premium upsell screen whose layout variant comes from app config at launch, then hands
 * the inflated view to a PremiumHelper that runs the prompt. start puts the chosen type into the
 * arguments bundle, onCreateView reads it back to pick one of two layouts, and onViewCreated
 * builds the helper over that view. The helper exists from onViewCreated until onDestroyView
 * dismisses it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ftstkmb.solat.R
import com.galvinex.solat.common.fragment.ResumableFragment
import com.galvinex.terminal.TerminalActivity

import galvinex.com.common.base.BaseTerminalActivity

open class GoPremiumFragment : ResumableFragment() {


    lateinit var helper: PremiumHelper
    /**
     * Kept as a field so onViewCreated passes PremiumHelper the same variant that onCreateView
     * inflated.
     */
    private var layoutType = 2
    private fun onInviteFriendsClick() {
        log("invite friends!")
        Invitation.start(activity!!, "GoPremium", null)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only type 1 selects the first layout; a missing argument or any other value falls back
        // to 2.
        layoutType = arguments?.getInt("type", 2) ?: 2
        val layoutId = when (layoutType) {
            1 -> R.layout.fragment_go_premium_1
            else -> R.layout.fragment_go_premium_2
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        helper.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The last lambda finishes the host activity, while accepting the prompt opens
        // PurchaseScreen through BaseTerminalActivity.
        helper = PremiumHelper(activity!!, view as ViewGroup, "GoPremiumWindow", layoutType, {
            activity?.finish()
        })

        helper.prompt(null) { _ ->
            val activity = getActivity() as BaseTerminalActivity
            activity.openScreen(PurchaseScreen())

        }

        view.findViewById<View>(R.id.premium_invite_friends).setOnClickListener { onInviteFriendsClick() }
    }


    companion object {

        fun start(context: Context) {
            val bundle = Bundle()
            val type = AppConfig().getInt(AppConfig.premiumLayoutKey())
            bundle.putInt("type", type)
            // the first layout is opened with launch flags 34, the other without flags
            TerminalActivity.LAUNCHER.startWithExtras(context, GoPremiumFragment::class.java, bundle, if (type == 1) 34 else 0)
        }
    }

}
