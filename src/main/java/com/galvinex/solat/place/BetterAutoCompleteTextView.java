/*
 * Debounces autocomplete filtering. Each text change records its time and schedules a check DELAY
 * (500 ms) later. Only a check that finds no newer change passes the text on to the platform
 * filter. performFiltering writes lastTextChangedTime and filterAfterDelay reads it, both on the
 * thread that owns the Handler.
 */
package com.galvinex.solat.place;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Logger;

public final class BetterAutoCompleteTextView extends AutoCompleteTextView {
   private final Handler handler;
   private long lastTextChangedTime;
   private final long DELAY;
   public Map<Integer, View> _$_findViewCache;

   public BetterAutoCompleteTextView(Context c, AttributeSet attr) {
      super(c, attr);
      this._$_findViewCache = new LinkedHashMap<>();
      // The no-argument Handler binds to the Looper of the constructing thread, so delayed checks
      // run on the view's thread.
      this.handler = new Handler();
      this.DELAY = 500L;
   }

   private final void log(String message) {
      Logger.log("BetterAutoCompleteTextView", message);
   }

   // Only filters if no newer text change happened during the delay
   private final void filterAfterDelay(CharSequence text, int keyCode) {
      long now = System.currentTimeMillis();
      long gap = now - this.lastTextChangedTime;
      this.log("gap: " + gap);
      // The 20 ms slack allows for small differences between the Handler's timing and
      // currentTimeMillis. Example: changes at t=0 and t=300 give a check at 500 with gap 200,
      // which is skipped, and a check at 800 with gap 500, which filters.
      if (gap > this.getDELAY() - 20) {
         this.log("do filtering");
         super.performFiltering(text, keyCode);
      }

   }

   public final long getDELAY() {
      return this.DELAY;
   }

   public final long getLastTextChangedTime() {
      return this.lastTextChangedTime;
   }

   @Override
   protected void performFiltering(CharSequence text, int keyCode) {
      this.log("performFiltering");
      // Every keystroke only records its time and schedules a check; the real filtering happens
      // through super in filterAfterDelay.
      this.lastTextChangedTime = System.currentTimeMillis();
      // Posted checks are never removed, so each keystroke leaves one pending callback that later
      // decides for itself whether to filter.
      this.handler.postDelayed(() -> {
         filterAfterDelay(text, keyCode);
      }, this.DELAY);
   }

   public final void setLastTextChangedTime(long lastTextChangedTime) {
      this.lastTextChangedTime = lastTextChangedTime;
   }
}
