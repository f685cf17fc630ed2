/*
 * Stores prayer ticks in the private "tracking" SharedPreferences. Each date plus key gets one
 * boolean, and each date gets a tick count under "count" plus the date, which feeds the calendar
 * percentages.
 */
package com.galvinex.solat.track;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingStorage {

  private final SharedPreferences sp;

  public TrackingStorage(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    sp = context.getSharedPreferences("tracking", 0);
  }

  public final SharedPreferences getSp() {
    return sp;
  }

  public final boolean get(String date, String key) {
    Intrinsics.checkNotNullParameter(date, "date");
    Intrinsics.checkNotNullParameter(key, "key");
    return sp.getBoolean(date+key, false);
  }

  public final void put(String date, String key, boolean isTick) {
    Intrinsics.checkNotNullParameter(date, "date");
    Intrinsics.checkNotNullParameter(key, "key");
    // Adjusts the count by one instead of recounting, so it stays correct only if each put flips
    // the stored tick.
    int selected = getCount(date) + (isTick ? 1 : -1);
    sp.edit()
            .putBoolean(date+key, isTick)
            .putInt("count"+date, selected)
            .apply();
  }

  public final int getCount(String date) {
    Intrinsics.checkNotNullParameter(date, "date");
    return sp.getInt("count"+date, 0);
  }
}
