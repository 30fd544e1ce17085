package dj;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

// Static entry points that only forward to kotlinx.coroutines.JobKt.
public final class JobKt {
    public static final CompletableJob Job(Job job) {
        return kotlinx.coroutines.JobKt.Job(job);
    }

    public static CompletableJob Job(Job job, int mask, Object marker) {
        return kotlinx.coroutines.JobKt.Job((mask & 1) != 0 ? null : job);
    }

    /**
     * Cancels the job with a CancellationException carrying message and cause.
     */
    public static final void cancel(Job job, String message, Throwable cause) {
        kotlinx.coroutines.JobKt.cancel(job, message, cause);
    }

    public static final void cancel(CoroutineContext context, CancellationException cause) {
        kotlinx.coroutines.JobKt.cancel(context, cause);
    }

    public static void cancel(Job job, String message, Throwable cause, int mask, Object marker) {
        kotlinx.coroutines.JobKt.cancel(job, message, (mask & 2) != 0 ? null : cause);
    }

    /**
     * Mask bit 1 drops the cause, as Kotlin's default argument does; marker is not read.
     */
    public static void cancel(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        kotlinx.coroutines.JobKt.cancel(context, (mask & 1) != 0 ? null : cause);
    }

    /**
     * Cancels the future when the continuation is cancelled.
     */
    public static final void cancelFutureOnCancellation(CancellableContinuation<?> continuation, Future<?> future) {
        kotlinx.coroutines.JobKt.cancelFutureOnCancellation(continuation, future);
    }

    public static final void ensureActive(Job job) {
        kotlinx.coroutines.JobKt.ensureActive(job);
    }

    public static final void ensureActive(CoroutineContext context) {
        kotlinx.coroutines.JobKt.ensureActive(context);
    }

    public static final Job getJob(CoroutineContext context) {
        return kotlinx.coroutines.JobKt.getJob(context);
    }
}
