package unnamed

import android.content.Context

/** Makes a postcard from the device's photo at imageId (wrapping round) with a verse and a frame. */
class PostcardFactory(private val context: Context) {
    fun create(imageId: Int, frameId: Int): PostcardData? {
        val photos = PostcardStorage.photos(context)
        if (photos.isEmpty()) return null
        return PostcardData(photos[imageId % photos.size].absolutePath, imageId, frameId)
    }
}
