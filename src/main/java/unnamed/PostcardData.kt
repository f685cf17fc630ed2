package unnamed

/** A postcard: a photo of the device, a verse and a frame style. */
class PostcardData(val imagePath: String?, val verse: Int, val style: Int)
