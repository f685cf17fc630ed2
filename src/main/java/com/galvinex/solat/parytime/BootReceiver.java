/*
 * When a broadcast arrives, starts the service class chosen by AzhanService.Companion. If starting
 * it throws, it falls back to AzanPlayer.startFallback and logs the failure.
 */
package com.galvinex.solat.parytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        Analytics.logEvent(ctxt, "BootReceiver", "onReceived");
        Intent mplusServiceIntent = new Intent(ctxt, AzhanService.Companion.getServiceClass());
        try {
            // With a null context nothing is started.
            if (ctxt != null) {
                ctxt.startService(mplusServiceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AzanPlayer.getInstance().startFallback(ctxt);
            Analytics.logEvent(ctxt, "BootReceiver", "Exception");
        }
    }

}
