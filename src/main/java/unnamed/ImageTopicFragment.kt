package unnamed

/** The image grid of a topic (argument "topicId"). */
class ImageTopicFragment : TopicNewsFragment() {
    override fun getTopicType() = "image"
}
