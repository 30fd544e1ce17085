/*
 * Gives Java callers static access to Kotlin sequence operations. Parameters and results are raw
 * types, so element types are not checked at compile time and callers must cast results such as
 * first or toList themselves. Operations that return a Sequence stay lazy until something like
 * toList or first walks them.
 */
package bj;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

/**
 * Each static method only forwards to kotlin.sequences.SequencesKt, so behavior, laziness and null
 * handling are its own.
 */
public final class SequencesKt {

    public static Iterator iterator(Function2 nextFunction) {
        return kotlin.sequences.SequencesKt.iterator(nextFunction);
    }

    /**
     * The Function2 is the compiled form of Kotlin's suspending builder block, which takes the
     * sequence scope and a continuation.
     */
    public static Sequence sequence(Function2 nextFunction) {
        return kotlin.sequences.SequencesKt.sequence(nextFunction);
    }

    public static Sequence asSequence(Iterator $this$asSequence) {
        return kotlin.sequences.SequencesKt.asSequence($this$asSequence);
    }

    /**
     * In Kotlin a null seed gives an empty sequence, and generation stops at the first null that
     * nextFunction returns.
     */
    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        return kotlin.sequences.SequencesKt.generateSequence(seed, nextFunction);
    }

    public static Iterable asIterable(Sequence $this$asIterable) {
        return kotlin.sequences.SequencesKt.asIterable($this$asIterable );
    }

    /**
     * Kotlin throws IllegalArgumentException for a negative n, and a take of 0 yields an empty
     * sequence.
     */
    public static Sequence take(Sequence $this$take, int n) {
        return kotlin.sequences.SequencesKt.take($this$take, n);
    }

    /**
     * The returned sequence can be iterated only once; a second iteration throws
     * IllegalStateException.
     */
    public static Sequence constrainOnce(Sequence $this$constrainOnce) {
        return kotlin.sequences.SequencesKt.constrainOnce($this$constrainOnce);
    }

    /**
     * first throws NoSuchElementException on an empty sequence, while firstOrNull below returns
     * null, which cannot be told apart from a null first element.
     */
    public static Object first(Sequence $this$first) {
        return kotlin.sequences.SequencesKt.first($this$first);
    }

    public static Object firstOrNull(Sequence $this$firstOrNull) {
        return kotlin.sequences.SequencesKt.firstOrNull($this$firstOrNull);
    }

    /**
     * Each set bit of $mask takes the default of one argument, in order from separator to transform,
     * as Kotlin's default arguments do; $handler is not read.
     */
    public static String joinToString(Sequence $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int $mask, Object $handler) {
        // With $mask 0 every given argument is passed through. With $mask 63 all six defaults
        // apply (", ", "", "", -1 for no limit, "...", and no transform), so the elements 1, 2, 3
        // join to "1, 2, 3".
        return kotlin.sequences.SequencesKt.joinToString($this$joinToString, ($mask & 1) != 0 ? ", " : separator, ($mask & 2) != 0 ? "" : prefix,
                ($mask & 4) != 0 ? "" : postfix, ($mask & 8) != 0 ? -1 : limit, ($mask & 16) != 0 ? "..." : truncated,
                ($mask & 32) != 0 ? null : transform);
    }

    public static Object lastOrNull(Sequence $this$lastOrNull) {
        return kotlin.sequences.SequencesKt.lastOrNull($this$lastOrNull);
    }

    public static Sequence map(Sequence $this$map, Function1 transform) {
        return kotlin.sequences.SequencesKt.map($this$map, transform);
    }

    public static Sequence filter(Sequence $this$filter, Function1 predicate) {
        return kotlin.sequences.SequencesKt.filter($this$filter, predicate);
    }

    public static Sequence filterNot(Sequence $this$filterNot, Function1 predicate) {
        return kotlin.sequences.SequencesKt.filterNot($this$filterNot, predicate);
    }

    public static List toList(Sequence $this$toList) {
        return kotlin.sequences.SequencesKt.toList($this$toList);
    }

    public static List toMutableList(Sequence $this$toMutableList) {
        return kotlin.sequences.SequencesKt.toMutableList($this$toMutableList);
    }

}
