package unnamed

import java.util.Locale

object CountryUtils {
    /** The device's country code in lower case, e.g. "id". */
    fun getCountryCode(): String = Locale.getDefault().country.lowercase(Locale.ROOT)
}
