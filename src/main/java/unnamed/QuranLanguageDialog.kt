package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvinex.solat.R
import com.galvinex.solat.storage.GeneralStorage
import org.greenrobot.eventbus.EventBus

/**
 * Asks for the language of the Quran translation (GeneralStorage.Languages.CODES order); the
 * choice is saved and posted as a LanguageChangedEvent.
 */
class QuranLanguageDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val storage = GeneralStorage(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.quran_language)
            .setSingleChoiceItems(R.array.quran_languages, storage.lang) { dialog, which ->
                storage.setLang(which)
                EventBus.getDefault().post(LanguageChangedEvent(which))
                dialog.dismiss()
            }
            .create()
    }
}
