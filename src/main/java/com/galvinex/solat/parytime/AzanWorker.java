package com.galvinex.solat.parytime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;

public final class AzanWorker extends Worker {

    private final Context context;

    private final WorkerParameters params;

    /**
     * The main looper's: WorkManager constructs workers on a thread without one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AzanWorker(Context ctxt, WorkerParameters params) {
        super(ctxt, params);
        Intrinsics.checkNotNullParameter(ctxt, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        this.context = ctxt;
        this.params = params;
    }

    private static final void playAzan(AzanWorker mpts) {
        Intrinsics.checkNotNullParameter(mpts, "this$0");
        // Falls back to 0 when the input has no "method". schedulePull enqueues this worker with
        // 5.
        int method = mpts.params.getInputData().getInt("method", 0);
        Logger.log("MplusService", "doWork: " + method);
        AzanPlayer.getInstance().playWithMethod(mpts.context, method);
    }

    @Override
    public Result doWork() {
        // the player has to be driven from the thread that created the handler
        this.handler.post(() -> {
            playAzan(AzanWorker.this);
        });
        // Success is reported as soon as the task is posted, before playback starts. Playback
        // failures never change the result.
        Result success = Result.success();
        Intrinsics.checkNotNullExpressionValue(success, "success()");
        return success;
    }
}
