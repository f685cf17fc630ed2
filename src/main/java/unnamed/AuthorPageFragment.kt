/*
 * Shows an author's profile header above a child fragment that lists their posts. onViewCreated
 * binds the four header views and fills them from the "author" argument through
 * onAuthorInfoLoaded. On a fresh start it also adds AuthorNewsFragment into R.id.author_posts with
 * the same arguments. onAuthorInfoLoaded is public, so later author data can rewrite the header,
 * but only once the views are bound.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import galvinex.com.common.base.BaseFragment
import galvinex.com.news.R
import galvinex.com.news.detail.comments.AbstractUser

/** An author's page: their profile on top, their posts (AuthorNewsFragment) below. */
class AuthorPageFragment : BaseFragment() {
    private lateinit var name: TextView
    private lateinit var description: TextView
    private lateinit var followers: TextView
    private lateinit var picture: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_author_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        name = view.findViewById(R.id.author_hub_name)
        description = view.findViewById(R.id.author_hub_description)
        followers = view.findViewById(R.id.author_hub_followers)
        picture = view.findViewById(R.id.author_hub_profile)
        // requireArguments throws when there are no arguments, and the cast throws when "author"
        // is missing or is not an AbstractUser. The views must be bound first because
        // onAuthorInfoLoaded writes to them.
        onAuthorInfoLoaded(requireArguments().getSerializable("author") as AbstractUser)
        // After recreation the fragment manager restores the child itself, so adding it again
        // would stack a second posts list.
        if (savedInstanceState == null) {
            val posts = AuthorNewsFragment()
            posts.arguments = arguments
            childFragmentManager.beginTransaction().add(R.id.author_posts, posts).commit()
        }
    }

    /** The author's profile, from the arguments and then from the server's answer with the posts. */
    fun onAuthorInfoLoaded(info: AbstractUser) {
        // The lateinit views are set in onViewCreated, so a call before then throws.
        name.text = info.userName
        description.text = info.description
        followers.text = getString(R.string.author_followers, info.followers)
        ImageLoader.getInstance().display(info.picture, picture, R.drawable.user_avatar_holder)
    }

    fun onContributeUsersLoaded(list: List<AbstractUser>) {
    }
}
