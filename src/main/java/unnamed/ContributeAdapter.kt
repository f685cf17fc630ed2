/*
 * Shows each user as one avatar, loading the user's picture straight into the item's root view,
 * with a placeholder drawable.
 */
package unnamed

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import galvinex.com.news.R
import galvinex.com.news.detail.comments.AbstractUser

class ContributeAdapter(layoutResId: Int) : BaseQuickAdapter<AbstractUser, ItemHelper>(layoutResId) {
    override fun convert(helper: ItemHelper, item: AbstractUser) {
        val iconUrl = item.getPicture()
        // The item layout's root must itself be an ImageView, or this cast throws.
        val profileView = helper.convertView as ImageView
        ImageLoader.getInstance().display(iconUrl, profileView, R.drawable.user_avatar_holder)
    }
}
