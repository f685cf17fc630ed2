package unnamed

/** Starts the tracker, with a callback for when its request is over. */
fun LocationTracker.start(onDone: (() -> Unit)? = null) {
    if (onDone != null) callback = onDone
    start()
}
