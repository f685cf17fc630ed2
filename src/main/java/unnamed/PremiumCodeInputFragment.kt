/*
 * A screen for entering a premium code. The submit button sends the trimmed input to
 * PremiumCodeChecker while a progress dialog is shown. A refused or invalid code leaves the screen
 * open with a message. A valid code is saved through BillingConfigs, then the PremiumCodeFragment
 * screen starts and this activity finishes.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ftstkmb.solat.R
import com.galvinex.solat.common.fragment.ResumableFragment
import com.galvinex.terminal.TerminalActivity

/**
 * Entry of a premium code: the server checks it; a valid code is kept and its status screen
 * opens, a refused one shows the server's message.
 */
class PremiumCodeInputFragment : ResumableFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_premium_code_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.premium_code_input)
        val message = view.findViewById<TextView>(R.id.premium_code_message)
        view.findViewById<View>(R.id.premium_code_submit).setOnClickListener {
            // Both callback paths dismiss this dialog first, so it never outlives the request.
            showProgressDialog()
            PremiumCodeChecker().check(input.text.toString().trim(), object : PremiumCodeCallback {
                override fun onError(msg: String) {
                    dismissProgressDialog()
                    message.text = msg
                }

                override fun onSuccess(code: String, isValid: Boolean, expiredTime: String) {
                    dismissProgressDialog()
                    if (!isValid) {
                        // The server answered but marked the code invalid. Nothing is saved here,
                        // so the stored premium state is left as it was.
                        message.setText(R.string.premium_code_invalid)
                        return
                    }
                    // The expiry is kept as the server's string, and the code is saved as valid.
                    BillingConfigs(requireContext()).savePremium(code, expiredTime, true)
                    // The status screen starts before finish, so the user lands on it instead of
                    // the previous screen.
                    TerminalActivity.LAUNCHER.startWithExtras(requireContext(), PremiumCodeFragment::class.java, null, 34)
                    activity?.finish()
                }
            })
        }
    }

    companion object {
        fun launch(context: Context) {
            TerminalActivity.LAUNCHER.startWithExtras(context, PremiumCodeInputFragment::class.java, null, 0)
        }
    }
}
