package unnamed

import com.galvinex.solat.home.entity.PrayTimeEntity
import java.util.TreeSet

/**
 * Told the current prayer and the stored days of times (oneDay: only one day in the list).
 */
interface PrayTimeListener {
    fun onPrayTimesLoaded(current: PrayTimeEntity, list: TreeSet<PrayTimeEntity>?, oneDay: Boolean)
}
