/*
 * Sets a JobInfo builder's content-update trigger delay in milliseconds and returns that builder.
 */
package unnamed;

import android.app.job.JobInfo;

public final class JobInfoBuilderUtil {
    public static JobInfo.Builder withContentUpdateDelay(JobInfo.Builder builder, long durationMs) {
        return builder.setTriggerContentUpdateDelay(durationMs);
    }
}
