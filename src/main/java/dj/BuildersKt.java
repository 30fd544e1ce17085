package dj;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

// Static entry points that only forward to kotlinx.coroutines.BuildersKt.
public final class BuildersKt {
    /**
     * Every argument is handed to kotlinx.coroutines.BuildersKt.async in the same order.
     */
    public static final <T> Deferred<T> async(CoroutineScope $this$async, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2) {
        return kotlinx.coroutines.BuildersKt.async($this$async, context, start, function2);
    }

    /**
     * Same as async, plus the mask and marker arguments: mask bit 1 takes the empty context and bit 2 the
     * default start, as Kotlin's default arguments do; marker is not read.
     */
    public static Deferred async(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 twoArgFunction,
            int mask, Object marker) {
        return kotlinx.coroutines.BuildersKt.async(coroutineScope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : coroutineStart, twoArgFunction);
    }

    public static final Job launch(CoroutineScope $this$launch, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return kotlinx.coroutines.BuildersKt.launch($this$launch, context, start, function2);
    }

    /**
     * Same as launch, with the mask and marker arguments read as in async.
     */
    public static Job launch(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 twoArgFunction,
            int mask, Object marker) {
        return kotlinx.coroutines.BuildersKt.launch(coroutineScope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : coroutineStart, twoArgFunction);
    }

    /**
     * This is the one entry here that blocks the calling thread (runBlocking).
     */
    public static final <T> T runBlocking(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2) throws InterruptedException {
        return kotlinx.coroutines.BuildersKt.runBlocking(context, function2);
    }

    /**
     * This is the only entry that takes a continuation. The result is typed Object, not T, and
     * comes back from kotlinx.coroutines.BuildersKt.withContext as is.
     */
    public static final <T> Object withContext(CoroutineContext $this$withContext,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2,
            Continuation<? super T> continuation) {
        return kotlinx.coroutines.BuildersKt.withContext($this$withContext, function2, continuation);
    }
}
