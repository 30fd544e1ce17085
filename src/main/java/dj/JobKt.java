package dj;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

// Static entry points that only forward to kotlinx.coroutines.JobKt.
public final class x1_2 {
    public static final CompletableJob a(Job job) {
        return JobKt.Job(job);
    }

    public static CompletableJob b(Job job, int mask, Object marker) {
        return JobKt.Job((mask & 1) != 0 ? null : job);
    }

    /**
     * Cancels the job with a CancellationException carrying message and cause.
     */
    public static final void c(Job job, String message, Throwable cause) {
        JobKt.cancel(job, message, cause);
    }

    public static final void d(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    public static void e(Job job, String message, Throwable cause, int mask, Object marker) {
        JobKt.cancel(job, message, (mask & 2) != 0 ? null : cause);
    }

    /**
     * Mask bit 1 drops the cause, as Kotlin's default argument does; marker is not read.
     */
    public static void f(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt.cancel(context, (mask & 1) != 0 ? null : cause);
    }

    /**
     * Cancels the future when the continuation is cancelled.
     */
    public static final void g(CancellableContinuation<?> continuation, Future<?> future) {
        JobKt.cancelFutureOnCancellation(continuation, future);
    }

    public static final void h(Job job) {
        JobKt.ensureActive(job);
    }

    public static final void i(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    public static final Job j(CoroutineContext context) {
        return JobKt.getJob(context);
    }
}
