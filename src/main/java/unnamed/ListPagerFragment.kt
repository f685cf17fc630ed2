package unnamed

/**
 * The reader over a list of titles, opened at a position of the list.
 */
class ListPagerFragment : ChapterPagerFragment() {

    companion object {
        fun newInstance(list: List<*>?, index: Int): ListPagerFragment {
            val fragment = ListPagerFragment()
            fragment.arguments = ChapterPagerFragment.newArguments(list, index, 0)
            return fragment
        }
    }
}
