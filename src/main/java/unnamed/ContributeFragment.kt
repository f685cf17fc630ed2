/*
 * Adds a contribute section and an author block to a web-view news detail screen. After the
 * superclass binds detail data, the section is shown or hidden and a nine-column grid of
 * contributing users is filled, with a count line. The contribute button opens the dialog
 * directly, or first runs a LoginRequest behind a progress dialog when getContributeUser() returns
 * null. A matching ContributeEvent then appends that user to the grid.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import galvinex.com.news.R
import galvinex.com.news.detail.impl.WebViewNewsDetailFragment
import galvinex.com.news.entity.NewsDetailInfo
import galvinex.com.news.entity.v2.NewsItem

open class ContributeFragment : WebViewNewsDetailFragment() {
    private lateinit var contributeRecyclerView: RecyclerView
    private lateinit var contributeSummary: TextView
    private lateinit var contributeLayout: View
    private lateinit var contributeButton: View
    private lateinit var authorHubName: TextView
    private lateinit var authorHubProfile: RoundedImageView
    private lateinit var authorHubDescription: TextView

    private val contributeAdapter = ContributeAdapter(R.layout.item_contribute_user)

    private fun onContributeClick(view: View) {
        Analytics.logEvent(requireContext(), "clickContribute")
        if (getContributeUser() == null) {
            // With no contribute user yet, the login and dialog work is handed to runOn with the
            // default target rather than run inline.
            runOn({ fetchAndOpen() }, RunTarget.getDefault())
        } else {
            // The detail info is used first, and the list item is the fallback.
            val newsInfo = newsDetail ?: newsItem
            ContributeDialog.open(requireContext(), newsInfo)
        }
    }

    private fun fetchAndOpen() {
        showProgressDialog()
        // The progress dialog stays up until the request's callback runs, which then dismisses it
        // and opens the dialog.
        LoginRequest().execute {
            dismissProgressDialog()
            val newsInfo = newsDetail ?: newsItem
            ContributeDialog.open(requireContext(), newsInfo)
        }
    }

    override fun bindAuthorHub(newsItem: NewsItem?) {
        super.bindAuthorHub(newsItem)
        newsItem?.let {
            authorHubName.text = it.author
            ImageLoader.getInstance().display(it.authorPicture, authorHubProfile)
        }
    }

    override fun bindDetail(newsDetailInfo: NewsDetailInfo?, up: Boolean): Boolean {
        // The superclass result is returned unchanged.
        val bound = super.bindDetail(newsDetailInfo, up)
        newsDetailInfo?.let {
            if (it.contributable) {
                // The section is shown only when the news is contributable and hasContributed
                // reports false; every other case hides it.
                if (hasContributed(newsDetailInfo)) {
                    hideContributeLayout()
                } else {
                    showContributeLayout()
                }
            } else {
                hideContributeLayout()
            }
            authorHubDescription.text = it.authorDescription
            // When contributeUsers is null, the summary and grid keep whatever they showed before.
            // With 12 users, the summary is formatted with 12.
            it.contributeUsers?.let { users ->
                contributeSummary.visibility = View.VISIBLE
                contributeSummary.text = getString(R.string.xx_people_like, users.size)
                contributeAdapter.setNewData(users)
            }
        }
        return bound
    }

    fun showContributeLayout() {
        contributeLayout.visibility = View.VISIBLE
    }

    fun hideContributeLayout() {
        contributeLayout.visibility = View.GONE
    }

    @Subscribe
    fun onContributeEvent(event: ContributeEvent) {
        if (event.getType() == LoginRequest.contributeType && getContributeUser() != null) {
            // The count is read back from the adapter after appending, so a grid of 12 users
            // becomes 13 in the summary.
            contributeAdapter.addData(getContributeUser())
            contributeSummary.visibility = View.VISIBLE
            contributeSummary.text = getString(R.string.xx_people_like, contributeAdapter.data.size)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contributeRecyclerView = view.findViewById(R.id.contribute_recyclerView)
        contributeSummary = view.findViewById(R.id.contribute_summary)
        contributeLayout = view.findViewById(R.id.contribute_layout)
        contributeButton = view.findViewById(R.id.btn_contribute)
        authorHubName = view.findViewById(R.id.author_hub_name)
        authorHubProfile = view.findViewById(R.id.author_hub_profile)
        authorHubDescription = view.findViewById(R.id.author_hub_description)

        // Views are looked up before the superclass runs, so that if it calls back into bindDetail
        // or bindAuthorHub, those lateinit fields are already set. The other order would throw
        // UninitializedPropertyAccessException.
        super.onViewCreated(view, savedInstanceState)
        contributeRecyclerView.layoutManager = GridLayoutManager(context, 9)
        contributeRecyclerView.adapter = contributeAdapter

        contributeButton.setOnClickListener { view -> onContributeClick(view) }
    }
}
