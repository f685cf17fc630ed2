/*
 * A WorkManager job that AzhanService enqueues every 20 minutes. Each run starts a LocationTracker
 * and reports success only when the tracker calls back. startWork returns a settable future at
 * once; the work stays running until the callback stops the tracker and completes that future.
 */
package com.galvinex.solat.parytime;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import unnamed.Analytics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.google.common.util.concurrent.ListenableFuture;
import unnamed.LocationTracker;
import unnamed.Logger;
import androidx.work.impl.utils.futures.SettableFuture;
import kotlin.Unit;

public final class PrayTimeRefreshWorker extends ListenableWorker {
    private final String TAG;

    private final Context context;

    private final WorkerParameters params;

    /**
     * One per worker instance; WorkManager makes a new worker for each run, so each run gets a
     * fresh future.
     */
    private final SettableFuture<ListenableWorker.Result> future = SettableFuture.create();

    public PrayTimeRefreshWorker(Context ctxt, WorkerParameters params) {
        super(ctxt, params);
        Intrinsics.checkNotNullParameter(ctxt, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        this.context = ctxt;
        this.params = params;
        this.TAG = "PrayTimeRefreshWorker";
    }

    /**
     * Each call creates a new tracker. It is stopped only when the tracker invokes the callback
     * set below, before it starts, so a refresh with nothing to load still completes the work.
     */
    private final void startLocationTracking(Context ctxt) {
        Analytics.logAction(ctxt, "reloadPrayTimeWithWorker");
        LocationTracker tracker = new LocationTracker(ctxt);
        // Implements Kotlin's Function0 so the tracker's Kotlin callback API accepts it as a
        // no-argument lambda; invoke returns Unit.
        final class DestroyCallback extends Lambda implements Function0 {
            public final void stopLocationUpdates() {
                Logger.log(PrayTimeRefreshWorker.this.getTAG(), "destroy");
                tracker.stop();
                // Completes the work. A later set on an already completed future has no effect.
                future.set(ListenableWorker.Result.success());
            }

            @Override
            public Object invoke() {
                stopLocationUpdates();
                return Unit.INSTANCE;
            }

            DestroyCallback() {
                super(0);
            }
        }
        tracker.setCallback(new DestroyCallback());
        tracker.start();
        Logger.log(TAG, "startLocationUpdates");
    }

    public final String getTAG() {
        return TAG;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // Tracking starts before the future is returned to WorkManager; the tracker's callback
        // completes it.
        startLocationTracking(this.context);
        return future;
    }
}
