package bj;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Each static method only forwards to kotlin.sequences.SequencesKt, so behavior, laziness and null
 * handling are its own.
 */
public final class j_2 {

    public static Iterator a(Function2 nextFunction) {
        return SequencesKt.iterator(nextFunction);
    }

    public static Sequence b(Function2 nextFunction) {
        return SequencesKt.sequence(nextFunction);
    }

    public static Sequence c(Iterator $this$asSequence) {
        return SequencesKt.asSequence($this$asSequence);
    }

    public static Sequence e(Object seed, Function1 nextFunction) {
        return SequencesKt.generateSequence(seed, nextFunction);
    }

    public static Iterable f(Sequence $this$asIterable) {
        return SequencesKt.asIterable($this$asIterable );
    }

    /**
     * n is passed on unchanged, and no range check happens here.
     */
    public static Sequence g(Sequence $this$take, int n) {
        return SequencesKt.take($this$take, n);
    }

    public static Sequence i(Sequence $this$constrainOnce) {
        return SequencesKt.constrainOnce($this$constrainOnce);
    }

    public static Object j(Sequence $this$first) {
        return SequencesKt.first($this$first);
    }

    public static Object k(Sequence $this$firstOrNull) {
        return SequencesKt.firstOrNull($this$firstOrNull);
    }

    /**
     * Each set bit of $mask takes the default of one argument, in order from separator to transform,
     * as Kotlin's default arguments do; $handler is not read.
     */
    public static String n(Sequence $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int $mask, Object $handler) {
        return SequencesKt.joinToString($this$joinToString, ($mask & 1) != 0 ? ", " : separator, ($mask & 2) != 0 ? "" : prefix,
                ($mask & 4) != 0 ? "" : postfix, ($mask & 8) != 0 ? -1 : limit, ($mask & 16) != 0 ? "..." : truncated,
                ($mask & 32) != 0 ? null : transform);
    }

    public static Object o(Sequence $this$lastOrNull) {
        return SequencesKt.lastOrNull($this$lastOrNull);
    }

    public static Sequence p(Sequence $this$map, Function1 transform) {
        return SequencesKt.map($this$map, transform);
    }

    public static Sequence q(Sequence $this$filter, Function1 predicate) {
        return SequencesKt.filter($this$filter, predicate);
    }

    public static Sequence r(Sequence $this$filterNot, Function1 predicate) {
        return SequencesKt.filterNot($this$filterNot, predicate);
    }

    public static List t(Sequence $this$toList) {
        return SequencesKt.toList($this$toList);
    }

    public static List u(Sequence $this$toMutableList) {
        return SequencesKt.toMutableList($this$toMutableList);
    }

}
