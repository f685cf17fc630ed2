/*
 * Handles an alarm broadcast that carries a "key" string and an "isTrackReminder" flag. A reminder
 * looks up the PrayTimeEntity whose cKey column matches the key and starts a popup activity with
 * that row. Any other broadcast goes to the shared AzanPlayer, with the key when one is present
 * and without it otherwise.
 */
package com.galvinex.solat.parytime.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.activeandroid.query.Select;
import com.galvinex.solat.home.entity.PrayTimeEntity;
import com.galvinex.solat.parytime.AzanPlayer;

import unnamed.Logger;
import unnamed.PopupTracker;

public final class AzanAlarmReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      // A null intent counts as no key and no reminder, so it reaches the keyless play call.
      String key = intent != null ? intent.getStringExtra("key") : null;
      boolean isTrackReminder = intent != null ? intent.getBooleanExtra("isTrackReminder", false) : false;
      Logger.log("MplusService", "receiveAlarm: " + key + ", " + isTrackReminder);
      if (isTrackReminder) {
         Intent popupIntent = PopupTracker.buildIntent(context, "to.track.reminder", null, 0);
         popupIntent.putExtra("isTrackReminder", true);
         PrayTimeEntity entity = new Select().from(PrayTimeEntity.class).where("cKey = ?", key).executeSingle();
         // If no row matches the key, which includes a null key, no popup starts and nothing
         // plays.
         if (entity != null) {
            popupIntent.putExtra("pray_time", (Parcelable)entity);
            context.startActivity(popupIntent);
         }

      } else if (key == null) {
         AzanPlayer.getInstance().play(context, 3);
      } else {
         AzanPlayer.getInstance().play(context, key, 3);
      }
   }
}
