/*
 * Gives search screens a shared top bar. Back finishes the activity, the clear button empties the
 * input and reopens the keyboard, and both the search button and the keyboard's search action pass
 * the input text to the subclass's search. The search button is enabled only while the input holds
 * text. Views and the input method manager are set in onViewCreated, so hideKeyboard and
 * showKeyboard work only after it has run.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.ftstkmb.solat.R
import com.galvinex.solat.common.fragment.ResumableFragment
import galvinex.com.mplus.search.Keyword

abstract class SearchBaseFragment : ResumableFragment() {
    private lateinit var searchInput: EditText
    private lateinit var searchButton: View
    private lateinit var backButton: View
    private lateinit var searchClear: View

    lateinit var inputMethodManager: InputMethodManager

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    private fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = searchInput.text.toString()
            // Unlike the button, this path does not depend on the button's enabled state, so an
            // empty input reaches search as an empty keyword.
            search(Keyword(text))
        }
        // Returning false leaves the event unconsumed, so the editor's default handling for the
        // action still follows.
        return false
    }

    private fun onSearchClick(view: View) {
        val text = searchInput.text.toString()
        search(Keyword(text))
    }

    private fun onClearClick(view: View) {
        // Emptying the text fires afterTextChanged, which disables the search button.
        searchInput.setText("")
        showKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton = view.findViewById(R.id.btn_back)
        searchInput = view.findViewById(R.id.search_input)
        searchButton = view.findViewById(R.id.btn_search)
        searchClear = view.findViewById(R.id.search_clear)
        inputMethodManager = requireContext().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        backButton.setOnClickListener { view -> onBackClick(view) }
        searchInput.setOnEditorActionListener { view, actionId, keyEvent -> onEditorAction(view, actionId, keyEvent) }
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            override fun afterTextChanged(s: Editable?) {
                searchButton.isEnabled = (s != null && s.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }
        })
        searchButton.setOnClickListener { onSearchClick(it) }
        searchClear.setOnClickListener { onClearClick(it) }
    }

    abstract fun search(keyword: Keyword)

    fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchInput.windowToken, 0)
    }

    fun showKeyboard() {
        searchInput.requestFocus()
        // Focus is requested first so the input is the view the soft keyboard attaches to.
        inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT)
    }

}
