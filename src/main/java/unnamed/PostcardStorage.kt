package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

/** The device's photos a postcard can be made from (the shared Pictures and DCIM folders). */
object PostcardStorage {
    fun photos(context: Context): List<File> =
        listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM)
            .flatMap { Environment.getExternalStoragePublicDirectory(it).walk().maxDepth(2).toList() }
            .filter { it.isFile && it.extension.lowercase() in setOf("jpg", "jpeg", "png") }

    fun isAvailable(context: Context): Boolean = photos(context).isNotEmpty()
}
