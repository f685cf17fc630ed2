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

    public AzanWorker(Context context, WorkerParameters params) {
        super(context, params);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        this.context = context;
        this.params = params;
    }

    private void playAzan() {
        // Falls back to 0 when the input has no "method". schedulePull enqueues this worker with
        // 5.
        int method = this.params.getInputData().getInt("method", 0);
        Logger.log("MplusService", "doWork: " + method);
        AzanPlayer.getInstance().playWithMethod(this.context, method);
    }

    @Override
    public Result doWork() {
        // the player has to be driven from the thread that created the handler
        this.handler.post(this::playAzan);
        // Success is reported as soon as the task is posted, before playback starts. Playback
        // failures never change the result.
        return Result.success();
    }
}
