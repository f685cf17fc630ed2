/*
 * Base fragment that shows a paged list in a RecyclerView inside a SwipeRefreshLayout, with
 * loading, empty and error overlays. onViewCreated binds the views and sets up the adapter. It
 * then seeds the list from loadFromLocal, or from the list that onSaveInstanceState stored.
 * Subclasses implement loadData(props, isRefresh) and report back through onDataLoaded, nothing or
 * onError. A refresh passes the first item's props as the key and load-more passes the last
 * item's. hasMore, the adapter's load-more switch and the saved loadMoreStatus together decide
 * whether further pages are requested.
 */
package galvinex.com.common.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import galvinex.com.common.R
import galvinex.com.common.base.BaseFragment2
import galvinex.com.common.view.recycler.WrapContentLinearLayoutManager
import unnamed.ItemHelper
import unnamed.ListAdapter2
import unnamed.ListItem

/**
 * Each item exposes props of type K, which serves as the paging key passed to loadData.
 */
abstract class BaseListFragment<T : ListItem<K>, K : Any> : BaseFragment2(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Read from saved state and applied after a refreshed load. Values 0, 3 and 4 each map to an
     * adapter call; any other value leaves the adapter unchanged.
     */
    var loadMoreStatus: Int = 0
    /**
     * Checked only after a non-empty local or saved list is shown; it triggers one refresh and is
     * then reset.
     */
    var needRefresh: Boolean = false

    lateinit var loadingLyt: View
    lateinit var mAdapter: ListAdapter2<T, ItemHelper>
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLyt: SwipeRefreshLayout

    var listState: Parcelable? = null
    /**
     * True when the view is rebuilt from saved state. In that case an empty saved list is shown as
     * empty instead of starting onLocalDataEmpty's fetch.
     */
    var statusRestored: Boolean = false
    lateinit var error_container: ViewGroup
    lateinit var nothing_container: ViewGroup
    /**
     * Gates onLoadMoreRequested. An empty page or an error sets it false; refresh and clear set it
     * true again.
     */
    var hasMore: Boolean = true

    private fun initView() {
        swipeRefreshLyt.setOnRefreshListener {
            log("swipeRefreshLyt")
            onRefreshRequested()
        }

        with(recyclerView) {
            layoutManager = getLinearLayoutManager()

            mAdapter = this@BaseListFragment.getAdapter()

            // When load-more is disabled, pull-to-refresh is disabled as well.
            if (!enableLoadMore()) {
                swipeRefreshLyt.isEnabled = false
                mAdapter.setEnableLoadMore(false)
            } else
                mAdapter.setOnLoadMoreListener(this@BaseListFragment)

            setAdapter(mAdapter)
        }
    }

    private fun loadData(list: ArrayList<T>) {
        if (list.isEmpty()) {
            if (statusRestored) {
                onDataLoaded(true, ArrayList())
            } else {
                onLocalDataEmpty()
            }
        } else {
            log("loaded data from local")
            onDataLoaded(true, list)

            // Scroll state is restored after the items are set, so the positions it refers to
            // exist.
            listState?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }

            if (needRefresh) {
                log("loadDataNeedRefresh")
                loadData(null, true)
                needRefresh = false
            }
        }
    }

    fun clear() {
        hasMore = true
        mAdapter.clear()
    }

    open fun getErrorView(): View? {
        return LayoutInflater.from(context).inflate(R.layout.layout_load_on_error, null)
    }

    open fun getLinearLayoutManager(): RecyclerView.LayoutManager? {
        return WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    open fun getNothingView(): View? {
        return LayoutInflater.from(context).inflate(R.layout.layout_load_on_nothing, null)
    }

    open fun loadFromLocal(): ArrayList<T> {
        return ArrayList()
    }

    /**
     * For a load-more page (refresh false) this ends paging; for a refresh it only stops the
     * spinner. The empty view appears only when the adapter holds no items, so an empty later page
     * keeps the rows already shown.
     */
    protected fun nothing(refresh: Boolean) {
        if (isDestroyed) return

        loadingLyt.visibility = View.GONE

        if (!refresh) {
            log("nothing: $refresh")
            hasMore = false
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd(false)
        }

        @Suppress("DEPRECATION")
        swipeRefreshLyt.isRefreshing = false

        if (mAdapter.data.isEmpty()) {
            val nothingView = getNothingView()
            if (nothingView != null) {
                nothing_container?.visibility = View.VISIBLE
                nothing_container?.removeAllViews()
                nothing_container?.addView(nothingView)

                nothingView.setOnClickListener { reload() }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_base_list, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun onDataLoaded(refresh: Boolean, list: List<T>?) {
        if (isDestroyed) return

        // Null and empty results both go through nothing.
        if (list == null || list.isEmpty()) {
            nothing(refresh)
            return
        }

        /**
         * @note clear container when load succeed
         */
        error_container.visibility = View.GONE
        nothing_container?.visibility = View.GONE
        @Suppress("DEPRECATION")
        swipeRefreshLyt.isRefreshing = false
        loadingLyt.visibility = View.GONE
        if (refresh) {
            onLatestDataLoaded(list)
            // restore the load-more state saved with the list
            Handler().postDelayed({
                when (loadMoreStatus) {
                    0 -> mAdapter.setEnableLoadMore(true)
                    3 -> mAdapter.loadMoreFail()
                    4 -> mAdapter.loadMoreEnd()
                }
            }, 200)
        } else {
            mAdapter.loadMoreComplete()
            val len = mAdapter.data?.size ?: 0
            // refresh is false in this branch, so the position is always the current size. With 20
            // items, the new ones are inserted at index 20, which appends them.
            mAdapter.addData(if (refresh) 0 else len, list)
        }
    }

    open fun onLatestDataLoaded(list: List<T>) {
        mAdapter.setNewData(list)
    }

    protected fun onError() {
        if (isDestroyed) return

        loadingLyt.visibility = View.GONE

        // After an error, paging stays off until a refresh sets hasMore back to true.
        hasMore = false
        mAdapter.setEnableLoadMore(false)
        mAdapter.loadMoreComplete()
        @Suppress("DEPRECATION")
        swipeRefreshLyt.isRefreshing = false

        val errorView = getErrorView()
        if (errorView != null) {
            error_container.visibility = View.VISIBLE
            error_container.removeAllViews()
            error_container.addView(errorView)
            // Here the listener is set on the container, while the empty overlay sets it on the
            // inflated view.
            error_container.setOnClickListener { reload() }
        }
    }

    override fun onLoadMoreRequested() {
        // The last item's props are the key for the next page; an empty adapter requests nothing.
        if (!hasMore) return
        val list = mAdapter.data
        val len = list?.size ?: 0
        if (len > 0) {
            val lastData = list!![len - 1]
            loadData(lastData.props, false)
        }
    }

    open fun onLocalDataEmpty() {
        @Suppress("DEPRECATION")
        swipeRefreshLyt.isRefreshing = true
        log("onLocalDataEmpty")
        // With no local data, the spinner is shown and the first page is fetched with a null key.
        loadData(null, true)
    }

    fun onRefreshRequested() {
        // Load-more is switched off for the refresh. It is turned back on only through the status
        // check in onDataLoaded. Pages may be requested again after an error or an empty page.
        hasMore = true
        mAdapter.setEnableLoadMore(false)
        log("loadDataOnRefreshed")
        val list = mAdapter.data
        val len = list?.size ?: 0
        if (len > 0) {
            // Passes the first item's props as the key; an empty list refreshes with null.
            val localLastData = list!![0]
            loadData(localLastData.props, true)
        } else {
            loadData(null, true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("loadMoreStatus", mAdapter.loadMoreStatus)
        // The whole item list is stored, so a recreated view can show it without loading;
        // onViewCreated reads it back under the same key.
        outState.putSerializable("restored_list", mAdapter.data as ArrayList<T>)
        outState.putParcelable("restored_list_state", recyclerView.layoutManager?.onSaveInstanceState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nothing_container = view.requireViewById(R.id.nothing_container)
        loadingLyt = view.requireViewById<View>(R.id.loadingLyt)
        swipeRefreshLyt = view.requireViewById(R.id.swipeRefreshLyt)
        recyclerView = view.requireViewById(R.id.recyclerView)
        error_container = view.requireViewById(R.id.error_container)

        initView()
        log("load data on create: ${savedInstanceState == null}")
        val oldList: ArrayList<T>
        // A new fragment reads from loadFromLocal. A recreated one takes the saved list, load-more
        // status and scroll state.
        if (savedInstanceState == null) {
            oldList = loadFromLocal()
        } else {
            statusRestored = true
            loadMoreStatus = savedInstanceState.getInt("loadMoreStatus", 0)
            listState = savedInstanceState.getParcelable("restored_list_state")
            @Suppress("UNCHECKED_CAST")
            oldList = savedInstanceState.getSerializable("restored_list") as ArrayList<T>
        }
        loadData(oldList)
    }

    open fun reload() {
        // Hides the error overlay and shows the spinner before starting the same path as a swipe
        // refresh.
        error_container.visibility = View.GONE
        @Suppress("DEPRECATION")
        swipeRefreshLyt.isRefreshing = true
        log("reload")
        onRefreshRequested()
    }

    /**
     * Hides the loading and empty overlays without changing the data or the error overlay.
     */
    protected fun something() {
        loadingLyt.visibility = View.GONE
        nothing_container?.visibility = View.GONE
    }

    abstract fun getAdapter(): ListAdapter2<T, ItemHelper>

    /**
     * Results return through onDataLoaded(isRefresh, list), nothing or onError. The refresh flag
     * decides whether the list is replaced or appended to.
     */
    abstract fun loadData(props: K?, isRefresh: Boolean)

    open fun enableLoadMore(): Boolean = true
}
