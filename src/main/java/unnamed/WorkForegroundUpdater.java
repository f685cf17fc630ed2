/*
 * Moves a running WorkManager job into the foreground from a background thread. setForegroundAsync
 * returns a future at once; the task checks the job's stored state, starts foreground handling in
 * the processor, sends the dispatcher's start intent to the service, then completes the future, or
 * fails it with whatever was thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {
    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    /**
     * Package-private so the anonymous Runnable reads it directly.
     */
    final ForegroundProcessor processor;
    private final TaskExecutor taskExecutor;
    final WorkSpecDao workSpecDao;

    public WorkForegroundUpdater(
            WorkDatabase workDatabase,
            ForegroundProcessor processor,
            TaskExecutor taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture<Void> setForegroundAsync(
            final Context context,
            final UUID id,
            final ForegroundInfo foregroundInfo) {
        final SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An already cancelled future skips all work; set(null) below then has no
                    // effect on it.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        WorkInfo.State state = workSpecDao.getState(workSpecId);
                        // A missing or finished job means the worker already returned its Result,
                        // so the future fails with this exception instead of starting foreground
                        // work.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() "
                                    + "must complete before a ListenableWorker "
                                    + "signals completion of work by returning an "
                                    + "instance of Result.");
                        }

                        // The processor is told first, then the service gets the start intent
                        // built for the same id and info.
                        processor.startForeground(workSpecId, foregroundInfo);
                        Intent intent = SystemForegroundDispatcher.createStartForegroundIntent(context, workSpecId, foregroundInfo);
                        context.startService(intent);
                    }

                    future.set(null);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
            }
        });
        return future;
    }
}
