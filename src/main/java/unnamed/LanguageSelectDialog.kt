package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvinex.solat.storage.GeneralStorage
import org.greenrobot.eventbus.EventBus

/** Asks for the Quran's language; the pick is posted as a LanguageChangedEvent. */
class LanguageSelectDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(GeneralStorage.Languages.CODES) { _, which -> EventBus.getDefault().post(LanguageChangedEvent(which)) }
            .create()
}
