package unnamed

import com.galvinex.solat.storage.GeneralStorage
import csu.org.dependency.volley.DefaultApplication

/**
 * Reading settings kept in GeneralStorage.
 */
object AppSettings {

    /** Whether the tajweed annotations of the verses are used. */
    fun isAnnotationEnabled(): Boolean = GeneralStorage(DefaultApplication.getInstance()).needAnnotation()
}
