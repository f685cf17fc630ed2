/*
 * Hosts the Quran tab's layout, whose quranHome slot holds a ChapterFragment, and relays
 * LanguageChangedEvent from EventBus to that child. Registration happens in onViewCreated and
 * unregistration in onDestroyView, so events arrive only while the view exists. On the first visit
 * it also shows a language dialog.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ftstkmb.solat.R
import com.galvinex.solat.quran.ChapterFragment
import com.galvinex.solat.storage.GeneralStorage

class QuranTabFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quran_tab, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onLanguageChanged(event: LanguageChangedEvent) {
        // Assumes the child at quranHome is a ChapterFragment; anything else throws
        // ClassCastException.
        val chapterFragment = childFragmentManager.findFragmentById(R.id.quranHome) as ChapterFragment
        chapterFragment.changeLanguage(event.getLanguage())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        showLanguageDialogIfFirst()
    }

    private fun showLanguageDialogIfFirst() {
        val generalStorage = GeneralStorage(context)
        if (generalStorage.isFirstTime("guide_quran_language")) {
            val languageDialog = QuranLanguageDialog()
            // Shown through the child fragment manager, so the dialog belongs to this fragment
            // rather than to the activity.
            languageDialog.show(childFragmentManager, "language_dialog")
        }
    }
}
