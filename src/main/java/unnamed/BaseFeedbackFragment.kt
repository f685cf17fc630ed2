/*
 * Builds a feedback screen whose subclasses add their own form views into a shared container and
 * supply the request body. Tapping a comment or email field in those views opens one shared
 * editing overlay, and closing the overlay copies the typed text back into whichever field opened
 * it. Submitting first checks any typed email, then, for a signed-in user, asks the server for the
 * account's bound email. Both branches end in sendFeedback, which merges the emails and posts the
 * subclass JSON. onViewCreated must run before addFeedbackView or any click handler, because it
 * assigns every lateinit view.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galvinex.solat.R
import com.galvinex.solat.common.fragment.ResumableFragment
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

abstract class BaseFeedbackFragment : ResumableFragment(), FeedbackCallback {

    private lateinit var container: ViewGroup
    private lateinit var group_comment: View
    private lateinit var feedback_comment_input: EditText
    private lateinit var feedback_comment_hide_btn: View
    private lateinit var btn_submit: View
    lateinit var mInputMethodManager: InputMethodManager
    private var draftText = ""
    /**
     * Holds commentMode or emailMode and tells the close listener which field the overlay is
     * editing.
     */
    private var currentMode = 0
    private val commentMode = 0
    private val emailMode = 1

    /**
     * Depends on container, so it works only after onViewCreated. Either field may be absent from
     * the added view, and then it simply gets no click handler.
     */
    fun addFeedbackView(view: View) {
        container.addView(view)
        val commentTv = view.findViewById<TextView>(R.id.feedback_comment_tv)
        commentTv?.setOnClickListener {
            currentMode = commentMode
            group_comment.visibility = View.VISIBLE
            feedback_comment_input.requestFocus()
            feedback_comment_input.hint = commentTv.hint
            // Loads the field's current text into the shared input so earlier edits can be
            // continued.
            feedback_comment_input.setText(commentTv.text)
            mInputMethodManager.showSoftInput(feedback_comment_input, InputMethodManager.SHOW_IMPLICIT)
        }
        val emailTv = view.findViewById<TextView>(R.id.feedback_email_tv)
        emailTv?.setOnClickListener{
            currentMode = emailMode
            group_comment.visibility = View.VISIBLE
            feedback_comment_input.requestFocus()
            // The hint comes from a string resource here, not from the field's own hint as in
            // comment mode.
            feedback_comment_input.hint = requireContext().getString(R.string.email_optional)
            feedback_comment_input.setText(emailTv.text)
            mInputMethodManager.showSoftInput(feedback_comment_input, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Any dismissal, including the OK button, ends the host activity through the dismiss listener.
     */
    open fun showThankYou() {
        AlertDialog.Builder(requireContext()).setTitle(R.string.title_thank_you)
                .setMessage(R.string.thanks_for_feedback)
                .setPositiveButton(R.string.ok) { it, _ -> it.dismiss() }
                .setOnDismissListener { activity?.finish() }
                .show()
    }

    override fun getMenuId(): Int {
        return R.menu.invisible_menu
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, save: Bundle?): View? {
        // The inflated view is not attached to the parent, so the fragment framework can attach
        // it.
        return LayoutInflater.from(context).inflate(R.layout.layout_base_feedback, parent, false)
    }

    override fun onViewCreated(view: View, save: Bundle?) {
        super.onViewCreated(view, save)

        container = view.findViewById<ViewGroup>(R.id.container)
        group_comment = view.findViewById(R.id.group_comment)
        feedback_comment_input = view.findViewById(R.id.feedback_comment_input)
        feedback_comment_hide_btn = view.findViewById(R.id.feedback_comment_hide_btn)
        btn_submit = view.findViewById(R.id.btn_submit)
        mInputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Both the overlay background and the hide button close the editor. The text is written
        // back only to the field named by currentMode, and then the keyboard is hidden.
        val closeListener = View.OnClickListener {
            group_comment.visibility = View.GONE
            if(currentMode == commentMode) {
                val commentTv = view.findViewById<TextView>(R.id.feedback_comment_tv)
                commentTv?.text = feedback_comment_input.text
            }
            if(currentMode == emailMode) {
                val emailTv = view.findViewById<TextView>(R.id.feedback_email_tv)
                emailTv?.text = feedback_comment_input.text
            }
            mInputMethodManager.hideSoftInputFromWindow(feedback_comment_input.windowToken, 0)
        }
        group_comment.setOnClickListener(closeListener)
        feedback_comment_hide_btn.setOnClickListener(closeListener)

        btn_submit.setOnClickListener{
            submitFeedback()
        }
    }

    /**
     * An empty email is allowed. A non-empty email that fails isValidEmail stops the submit before
     * any progress dialog is shown.
     */
    open fun submitFeedback(){
        val email = view?.findViewById<TextView>(R.id.feedback_email_tv)?.text?.toString() ?: ""
        if (email.isNotEmpty() && !isValidEmail(email)) {
            Toast.makeText(context, R.string.not_valid_email, Toast.LENGTH_LONG).show()
            return
        }

        // The progress dialog stays up until sendFeedback's callbacks dismiss it on every path.
        showProgressDialog()
        val user = UserManager(context).getCurrentUser()
        if(user == null){
            sendFeedback(null, null)
        }
        else {
            EmailCheckRequest().request(user.id.toString(),
                    {
                        val userInfo = JSONObject(it)
                        var emailBinded: String? = null
                        // A bound email is used only when datas and datas.email are both present,
                        // non-null and non-empty. Otherwise emailBinded stays null.
                        if(userInfo.has("datas") && !userInfo.isNull("datas")){
                            val data = userInfo.getJSONObject("datas")
                            if(data.has("email") && !data.isNull("email")){
                                val binded = data.getString("email")
                                if(binded != null && binded.isNotEmpty()){
                                    emailBinded = binded
                                }
                            }
                        }
                        sendFeedback(user.id.toString(), emailBinded)
                    },
                    {
                        sendFeedback(user.id.toString(), null)
                    }
            )
        }
    }

    fun isValidEmail(email: String): Boolean {
        val pattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"
        val regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
        return regex.matcher(email).matches()
    }

    fun sendFeedback(uId: String?, emailBinded: String?){
        val json = buildRequestJson()
        json.put("remark", view?.findViewById<TextView>(R.id.feedback_comment_tv)?.text?.toString() ?: "")
        json.put("uId", uId)
        val emailInput = view?.findViewById<TextView>(R.id.feedback_email_tv)?.text?.toString() ?: ""
        val finalEmail = if (emailBinded != null) emailBinded + (if(emailInput.isEmpty()) "" else ";$emailInput") else emailInput
        json.put("email", finalEmail)
        FeedbackRequest().send(json, {
            // Callbacks that arrive after the fragment is destroyed do nothing, so no dialog or
            // toast is shown on a dead screen.
            if(!isDestroyed) {
                dismissProgressDialog()
                val responseJson = JSONObject(it)
                // Success requires a non-null numeric status greater than zero. A missing status
                // counts as failure.
                if (responseJson.has("status") && !responseJson.isNull("status") && responseJson.getInt("status") > 0) {
                    showThankYou()
                } else {
                    Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show()
                }
            }
        }, {
            if(!isDestroyed) {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show()
                dismissProgressDialog()
            }
        })
    }

    @Throws(JSONException::class)
    abstract fun buildRequestJson(): JSONObject
}
