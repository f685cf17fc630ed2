/*
 * Shows the saved user profile, lets each field be changed through a dialog or picker, and saves
 * the user only after an email check succeeds. onViewCreated loads the user through UserManager,
 * closes the activity if there is none, fills the views in bindProfile and routes every row's
 * click through one listener. Each edit changes the in-memory user and its text view at once.
 * Nothing is written until the done menu item runs EmailCheckRequest and the result is a success.
 */
package unnamed

import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galvinex.solat.common.fragment.ResumableFragment
import galvinex.com.common.R

class ProfileFragment : ResumableFragment(), FeedbackCallback {

    private lateinit var userManager: UserManager

    lateinit var billingConfigs: BillingConfigs

    /**
     * The order must match the entries of R.array.genders, because pickGender maps the chosen
     * position to a code here: position 1 gives "M".
     */
    private val genderCodes = arrayListOf("F", "M", "U")

    private lateinit var user: UserInfo

    override fun getMenuId(): Int {
        return R.menu.simple_menu_done
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.done) {
            // The progress dialog is dismissed in the callback, and true is returned at once,
            // before any result arrives.
            showProgressDialog()
            val client = EmailCheckRequest()
            client.check(this.user, object : EmailCheckCallback {
                override fun onResult(success: Boolean, msg: String?) {
                    dismissProgressDialog()
                    // The user is saved only on success. On failure the returned message, or a
                    // generic error when it is null, is shown, and the edits stay unsaved in
                    // memory.
                    if (success) {
                        // save the record
                        userManager.saveUser(user)
                        Toast.makeText(context, R.string.profile_updated, Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, msg ?: getString(R.string.error), Toast.LENGTH_LONG).show()
                    }
                }
            })
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // billing configs
        requireContext().let {
            billingConfigs = BillingConfigs(it)

            userManager = UserManager(it)

            val user = userManager.loadUser()
            // Because let is inline, this return leaves onViewCreated itself, so no click
            // listeners are attached when no user is stored.
            if (user == null) {
                activity?.finish()
                return
            } else {
                this.user = user
            }

            bindProfile()
        }

        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.profile_name_btn -> {
                    editName()
                }

                R.id.profile_country_btn -> {
                    editCountry()
                }

                R.id.profile_email_btn -> {
                    editEmail()
                }

                R.id.profile_birthday_btn -> {
                    pickBirthday()
                }

                R.id.profile_gender_btn -> {
                    pickGender()
                }

                R.id.profile_premium_btn -> {
                    onPremiumClick()
                }

                R.id.profile_id_btn -> {
                    copyUserId()
                }
            }
        }
        view.findViewById<View>(R.id.profile_name_btn).setOnClickListener(listener)
        view.findViewById<View>(R.id.profile_country_btn).setOnClickListener(listener)
        view.findViewById<View>(R.id.profile_birthday_btn).setOnClickListener(listener)
        view.findViewById<View>(R.id.profile_gender_btn).setOnClickListener(listener)
        view.findViewById<View>(R.id.profile_premium_btn).setOnClickListener(listener)
        view.findViewById<View>(R.id.profile_email_btn).setOnClickListener(listener)
        view.findViewById<View>(R.id.profile_id_btn).setOnClickListener(listener)
    }

    private fun copyUserId() {
        val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = user.id
        clipboard.text = clip
        Toast.makeText(context, R.string.user_id_copied, Toast.LENGTH_LONG).show()
    }

    private fun onPremiumClick() {
    }

    /**
     * Any gender code outside these three keys falls back to the unknown label wherever it is
     * looked up.
     */
    private val genderLabels = mapOf(
        "F" to R.string.female,
        "M" to R.string.male,
        "U" to R.string.unknown
    )

    /**
     * Null fields leave their text views as the layout set them, and in test mode a fixed
     * placeholder email replaces the stored one.
     */
    private fun bindProfile() {
        val data = user
        val portrait = requireView().findViewById<ImageView>(R.id.profile_portrait)
        ImageLoader.instance.display(user.picture, portrait, R.drawable.user_avatar_holder)

        requireView().findViewById<TextView>(R.id.profile_name).text = data.nickName

        if (data.birthday != null) {
            requireView().findViewById<TextView>(R.id.profile_birthday).text = data.birthday
        }
        
        data.gender?.let {
            requireView().findViewById<TextView>(R.id.profile_gender).text = getString(genderLabels[data.gender]
                ?: R.string.unknown)
        }

        if (data.country != null) {
            requireView().findViewById<TextView>(R.id.profile_country).text = data.country
        }
        if (user.id != null) {
            requireView().findViewById<TextView>(R.id.profile_id).text = user.id
        }
        if (AdConfig.isTestMode()) {
            requireView().findViewById<TextView>(R.id.profile_email).text = "tester@mail.example"
        } else {
            if (data.email != null) {
                requireView().findViewById<TextView>(R.id.profile_email).text = data.email
            }
        }

        // Empty for premium users and for users without a trial; otherwise the trial day count
        // followed by the time_day string, so 7 days shows as "7 " plus that word.
        requireView().findViewById<TextView>(R.id.profile_premium).text =
            if (billingConfigs.isPremium())
                ""
            else
                if (billingConfigs.hasTrial())
                    "${billingConfigs.trialDays()} ${context!!.getString(R.string.time_day)}"
                else
                    ""
    }

    private fun editCountry() {
        showEditDialog(R.string.you_are_from, user.country) { text ->
            user.country = text
            requireView().findViewById<TextView>(R.id.profile_country).text = text
        }
    }

    private fun editEmail() {
        // In test mode the dialog starts with the placeholder address instead of the stored email.
        showEditDialog(R.string.email, if (AdConfig.isTestMode()) "tester@mail.example" else user.email, object : TextCallback {
            override fun onTextEntered(text: String) {

            }
        })
    }

    private fun editName() {
        showEditDialog(R.string.your_name, user.nickName) { text ->
            user.nickName = text
            requireView().findViewById<TextView>(R.id.profile_name).text = text
        }
    }

    /**
     * Pads single digits for the birthday string: 7 gives "07" and 12 stays "12".
     */
    private fun twoDigit(v: Int): String {
        return if (v < 10) "0$v" else "$v"
    }

    private fun pickBirthday() {
        // The picker's month is zero-based, so month index 2 is stored as "03". The dialog opens
        // on year 1990, month index 1, day 1.
        DatePickerDialog(context!!, { v, year, month, day ->
            user.birthday = "${year}-${twoDigit(month + 1)}-${twoDigit(day)}"
            requireView().findViewById<TextView>(R.id.profile_birthday).text = user.birthday
        }, 1990, 1, 1).show()
    }

    private fun pickGender() {
        // The list always opens with position 0 checked, whatever the current gender, and choosing
        // an item applies it and dismisses at once.
        AlertDialog.Builder(context!!)
            .setSingleChoiceItems(R.array.genders, 0) { di, index ->
                val char = genderCodes[index]
                user.gender = char
                requireView().findViewById<TextView>(R.id.profile_gender).text =
                    getString(genderLabels[char] ?: R.string.unknown)
                di.dismiss()
            }
            .show()
    }

    /**
     * The callback runs only for the positive button and gets the field's text, which may be
     * empty; a null value starts the field empty.
     */
    private fun showEditDialog(titleRes: Int, value: String?, callback: TextCallback) {
        val editText = EditText(context, null)
        editText.setText(value ?: "")

        AlertDialog.Builder(context!!)
            .setView(editText)
            .setTitle(titleRes)
            .setPositiveButton(R.string.done) { di, _ ->
                di.dismiss()
                callback.onTextEntered(editText.text.toString())
            }
            .show()
    }

    /**
     * Declared as a fun interface so that editCountry and editName can pass lambdas.
     */
    private fun interface TextCallback {
        fun onTextEntered(text: String)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
