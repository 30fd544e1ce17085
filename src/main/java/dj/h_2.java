package dj;

// Static entry points that only forward to the implementation classes.
public final class h_2 {
    /**
     * Every argument is handed to j_2.a in the same order.
     */
    public static final <T> q0_2<T> a(j0_2 $this$async, ki.g_2 context, l0_2 start,
            si.p_2<? super j0_2, ? super ki.d_2<? super T>, ? extends Object> function2) {
        return j_2.a($this$async, context, start, function2);
    }

    /**
     * Same as a, plus the mask and marker arguments, which are passed to j_2.b untouched.
     */
    public static q0_2 b(j0_2 coroutineScope, ki.g_2 coroutineContext, l0_2 coroutineStart, si.p_2 twoArgFunction,
            int mask, Object marker) {
        return j_2.b(coroutineScope, coroutineContext, coroutineStart, twoArgFunction, mask, marker);
    }

    public static final t1_2 c(j0_2 $this$launch, ki.g_2 context, l0_2 start,
            si.p_2<? super j0_2, ? super ki.d_2<? super gi.z_2>, ? extends Object> function2) {
        return j_2.c($this$launch, context, start, function2);
    }

    /**
     * Same as c, plus the mask and marker arguments, which go to j_2.d unchanged.
     */
    public static t1_2 d(j0_2 coroutineScope, ki.g_2 coroutineContext, l0_2 coroutineStart, si.p_2 twoArgFunction,
            int mask, Object marker) {
        return j_2.d(coroutineScope, coroutineContext, coroutineStart, twoArgFunction, mask, marker);
    }

    /**
     * This is the one entry here routed to i_2 rather than j_2.
     */
    public static final <T> T e(ki.g_2 context,
            si.p_2<? super j0_2, ? super ki.d_2<? super T>, ? extends Object> function2) {
        return i_2.a(context, function2);
    }

    /**
     * This is the only entry that takes a continuation. The result is typed Object, not T, and
     * comes back from j_2.e as is.
     */
    public static final <T> Object f(ki.g_2 $this$withContext,
            si.p_2<? super j0_2, ? super ki.d_2<? super T>, ? extends Object> function2,
            ki.d_2<? super T> continuation) {
        return j_2.e($this$withContext, function2, continuation);
    }
}
