/*
 * Hosts two child fragments for a list of doa items, a detail view and a bottom player, and keeps
 * the detail view on the item being played. onViewCreated reads the list and start index from the
 * arguments, builds the player fragment and adds both children. onPlayUpdated later matches the
 * playing song to an item by its mp3 URL and swaps the detail fragment when the item changes.
 * currentIndex is shared between them, so an unchanged item is not replaced.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvinex.play.model.Song
import com.galvinex.solat.R
import com.galvinex.solat.common.doa.IDoaItem
import com.galvinex.solat.common.fragment.ResumableFragment
import com.galvinex.solat.common.fragment.SwipeNavigationFragment

class DoaDetailFragment : ResumableFragment(), IPlayable {

    companion object {

        fun newInstance(doas: List<IDoaItem>, index: Int): DoaDetailFragment {
            val fragment = DoaDetailFragment()
            fragment.arguments = createArguments(doas, index)
            return fragment
        }

        /**
         * isQuran makes onViewCreated use DoaPagerFragment instead of DoaFragment for the first
         * detail view.
         */
        fun createArguments(data: List<IDoaItem>, index: Int, isQuran: Boolean = false): Bundle {
            return SwipeNavigationFragment.buildArguments(data, index, 0).apply {
                putBoolean("isQuran", isQuran)
            }
        }
    }

    /**
     * Assigned in onViewCreated; calling showPlayerFragment or onPlayUpdated before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var quranPlayerFragment: QuranPlayerFragment2

    lateinit var doaList: List<IDoaItem>

    override fun showPlayerFragment() {
        childFragmentManager.beginTransaction()
            .show(quranPlayerFragment)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_doa_detail_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expects the list under "extra_data"; the arguments!! below throws if the fragment has no
        // arguments.
        doaList = arguments?.getSerializable("extra_data") as List<IDoaItem>

        val index = (arguments?.getInt("index") ?: 0)
        currentIndex = index

        val title = doaList[currentIndex].getTitle(mGeneralStorage.getLang())
        quranPlayerFragment = QuranPlayerFragment2.newInstance(title, arguments!!)
        quranPlayerFragment.onDataLoaded(title, doaList)

        val isQuran = arguments?.getBoolean("isQuran", false) == true
        // pager
        childFragmentManager.beginTransaction()
            .replace(
                R.id.doa_detail_placeholder,
                if (isQuran) {
                    DoaPagerFragment.newInstance(doaList, currentIndex)
                } else {
                    DoaFragment.newInstance(doaList, currentIndex)
                }
            )
            .add(R.id.player_placeholder, quranPlayerFragment)
            .commit()
    }

    /**
     * Starts at -1, so any real index counts as a change until onViewCreated sets it.
     */
    private var currentIndex = -1

    override fun onPlayUpdated(song: Song?, isPlaying: Boolean) {
        // find index of song
        val index = indexOfSong(song)
        log("onPlayUpdated: $index, $isPlaying")

        if (index < 0) {
            return
        }

        val trans = childFragmentManager.beginTransaction()
        // Only a changed item replaces the detail view, and here always with DoaFragment. The
        // player is then shown if it is already added, and added otherwise.
        if (currentIndex != index) {
            trans.replace(R.id.doa_detail_placeholder, DoaFragment.newInstance(doaList, index))
        }
        currentIndex = index

        // bottom player
        if (quranPlayerFragment.isAdded) {
            trans.show(quranPlayerFragment)
        } else {
            trans.add(R.id.player_placeholder, quranPlayerFragment)
        }
        trans.commit()
    }

    private fun indexOfSong(song: Song?): Int {
        var i = 0
        for (it in doaList) {
            // Returns the first item whose mp3Url equals the song path; a null song matches an
            // item whose mp3Url is null. A path equal to the third item's URL gives 2.
            if (it.mp3Url() == song?.path) {
                return i
            }
            i++
        }
        return -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
