package dj;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

// Static entry points that only forward to the implementation classes.
public final class x1_2 {
    public static final w_2 a(t1_2 job) {
        return z1_2.a(job);
    }

    public static w_2 b(t1_2 job, int mask, Object marker) {
        return z1_2.b(job, mask, marker);
    }

    /**
     * Letters here do not line up with the target's. For example h, i and j call z1_2.g, h and i.
     */
    public static final void c(t1_2 job, String message, Throwable cause) {
        z1_2.c(job, message, cause);
    }

    public static final void d(ki.g_2 context, CancellationException cause) {
        z1_2.d(context, cause);
    }

    public static void e(t1_2 job, String message, Throwable cause, int mask, Object marker) {
        z1_2.e(job, message, cause, mask, marker);
    }

    /**
     * The mask and marker arguments are forwarded without being read here.
     */
    public static void f(ki.g_2 context, CancellationException cause, int mask, Object marker) {
        z1_2.f(context, cause, mask, marker);
    }

    /**
     * This is the only entry that goes to y1_2 instead of z1_2.
     */
    public static final void g(n_2<?> continuation, Future<?> future) {
        y1_2.a(continuation, future);
    }

    public static final void h(t1_2 job) {
        z1_2.g(job);
    }

    public static final void i(ki.g_2 context) {
        z1_2.h(context);
    }

    public static final t1_2 j(ki.g_2 context) {
        return z1_2.i(context);
    }
}
