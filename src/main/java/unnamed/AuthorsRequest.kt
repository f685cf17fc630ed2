package unnamed

import galvinex.com.news.detail.comments.AbstractUser

/** The authors the news server suggests to follow, paged by its uPref. */
class AuthorsRequest {
    private val state = NewsListParams()
    var authors: List<AbstractUser> = emptyList()

    fun request(refresh: Boolean) {
        state.setRefresh(refresh)
        NewsApi.getService().getSuggested(state, { response -> response?.data?.authors?.let { authors = it } }, { it.printStackTrace() })
    }
}
