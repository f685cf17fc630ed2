package unnamed

/** The signed-in user joined a post (type: what they joined as, e.g. LoginRequest.contributeType). */
class ContributeEvent(private val type: Int) {
    fun getType() = type
}
