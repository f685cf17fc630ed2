package unnamed

import android.graphics.Bitmap

/** A picture kept with a post that is not on the server yet. */
class BitmapHolder(val bitmap: Bitmap)
