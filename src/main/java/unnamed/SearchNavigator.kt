/*
 * Puts the keyword into a Bundle under SearchResultFragment.KEYWORD and starts that fragment class
 * through BaseTerminalActivity.startFragmentActivity with the Bundle as its arguments.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import galvinex.com.common.base.BaseTerminalActivity
import galvinex.com.mplus.search.SearchResultFragment

/** Opens the posts the server finds for a keyword. */
class SearchNavigator {
    companion object {
        fun openSearchResult(context: Context, keyword: String) {
            val args = Bundle()
            args.putString(SearchResultFragment.KEYWORD, keyword)
            BaseTerminalActivity.startFragmentActivity(context, SearchResultFragment::class.java, args, 0)
        }
    }
}
