/*
 * Builds a Doa pager from a list of Doa items and a start position, and hands its navigation to
 * the parent fragment.
 */
package unnamed

import android.os.Bundle
import com.galvinex.solat.common.doa.IDoaItem
import com.galvinex.solat.common.fragment.SwipeNavigationFragment
import me.yokeyword.fragmentation.SupportFragment

class DoaPagerFragment : BaseDoaFragment() {

    override fun startWithFinish(fragment: SupportFragment) {
        val parent = parentFragment
        // Only a SupportFragment parent can take the new fragment; with any other parent, or none,
        // the call does nothing.
        if (parent is SupportFragment) {
            parent.startWithFinish(fragment)
        }
    }

    companion object{
        fun newInstance(data: List<IDoaItem>, pos: Int): DoaPagerFragment {
            val args: Bundle = SwipeNavigationFragment.buildArguments(data, pos, 0)
            val fragment = DoaPagerFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
