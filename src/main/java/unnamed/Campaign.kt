package unnamed

import java.io.Serializable

/**
 * One in-house campaign: its texts, banner (a local drawable as placeholder, and the remote image)
 * and the link its button opens.
 */
class Campaign(
    val id: String,
    val title: String,
    val content: String,
    val ctaText: String,
    val localBanner: String,
    val bannerUrl: String,
    val linkUrl: String
) : Serializable
