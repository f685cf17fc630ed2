/*
 * Runs a sync adapter for the Android sync framework; each sync run only asks the AzanPlayer
 * singleton to refresh with the adapter's context. The adapter lives in a static field that
 * onCreate fills once under a lock, so every instance of this service shares one adapter. onBind
 * hands out that adapter's binder, which depends on onCreate having run first.
 */
package com.galvinex.solat.service.account;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.galvinex.solat.parytime.AzanPlayer;

public class SyncService extends Service {
    private static SyncAdapter syncAdapter = null;
    private static final Object syncAdapterLock = new Object();

    class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            // The sync arguments (account, extras, provider, result) are not used; the whole sync
            // is this refresh call.
            AzanPlayer.getInstance().refresh(getContext());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so syncAdapter is already set when this runs.
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        // The lock keeps two onCreate calls on different threads from each building an adapter.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
