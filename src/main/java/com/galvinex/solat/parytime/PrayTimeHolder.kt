package com.galvinex.solat.parytime

import com.activeandroid.query.Select
import com.galvinex.solat.home.entity.PrayTimeEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeSet

/**
 * Reads the prayTime table (cDate "yyyy-MM-dd", cValue "HH:mm") against the clock.
 */
class PrayTimeHolder {

    companion object {
        /** Imsak and syuruk have no azan. */
        private val NO_AZAN = setOf("imsak", "syuruk")

        private fun day(offset: Int): String {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, offset)
            return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
        }

        private fun now(): String = SimpleDateFormat("HH:mm", Locale.US).format(Date())

        private fun rows(date: String): List<PrayTimeEntity> =
                Select().from(PrayTimeEntity::class.java).where("cDate = ?", date).orderBy("cValue").execute()

        /**
         * The prayer whose time has come and whose successor has not (today's, else yesterday's
         * last one); with azanOnly, imsak and syuruk are skipped.
         */
        @JvmStatic
        @JvmOverloads
        fun getCurrent(azanOnly: Boolean = false): PrayTimeEntity? {
            val now = now()
            val today = rows(day(0)).filter { !(azanOnly && it.key in NO_AZAN) }
            return today.lastOrNull { it.value <= now }
                    ?: rows(day(-1)).lastOrNull { !(azanOnly && it.key in NO_AZAN) }
        }

        @JvmStatic
        fun getPrayTime(azanOnly: Boolean): PrayTimeEntity? = getCurrent(azanOnly)

        /** The first stored prayer after now, today or a later day. */
        @JvmStatic
        fun getNextPrayTime(): PrayTimeEntity? =
                Select().from(PrayTimeEntity::class.java)
                        .where("cDate > ? or (cDate = ? and cValue > ?)", day(0), day(0), now())
                        .orderBy("cDate, cValue").executeSingle()

        /** Today's rows and the later days', in day then time order. */
        @JvmStatic
        fun getDays(): TreeSet<PrayTimeEntity> =
                TreeSet(Select().from(PrayTimeEntity::class.java).where("cDate >= ?", day(0)).execute<PrayTimeEntity>())
    }
}
