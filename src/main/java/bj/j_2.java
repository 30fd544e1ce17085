package bj;

import java.util.Iterator;
import java.util.List;

import si.l_2;
import si.p_2;

/**
 * Each static method only forwards to k_2, m_2 or o_2, so behavior, laziness and null handling are
 * theirs. These statics hide the same-named ones inherited from o_2.
 */
public final class j_2 extends o_2 {

    public static Iterator a(p_2 nextFunction) {
        return k_2.a(nextFunction);
    }

    public static g_2 b(p_2 nextFunction) {
        return k_2.b(nextFunction);
    }

    public static g_2 c(Iterator $this$asSequence) {
        return m_2.c($this$asSequence);
    }

    public static g_2 e(Object seed, l_2 nextFunction) {
        return m_2.e(seed, nextFunction);
    }

    public static Iterable f(g_2 $this$asIterable) {
        return o_2.f($this$asIterable );
    }

    /**
     * n is passed on unchanged, and no range check happens here.
     */
    public static g_2 g(g_2 $this$take, int n) {
        return o_2.g($this$take, n);
    }

    public static g_2 i(g_2 $this$constrainOnce) {
        return o_2.i($this$constrainOnce);
    }

    public static Object j(g_2 $this$first) {
        return o_2.j($this$first);
    }

    public static Object k(g_2 $this$firstOrNull) {
        return o_2.k($this$firstOrNull);
    }

    /**
     * All arguments, including $mask and $handler, are passed through unchanged.
     */
    public static String n(g_2 $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, l_2 transform, int $mask, Object $handler) {
        return o_2.n($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }

    public static Object o(g_2 $this$lastOrNull) {
        return o_2.o($this$lastOrNull);
    }

    public static g_2 p(g_2 $this$map, l_2 transform) {
        return o_2.p($this$map, transform);
    }

    public static g_2 q(g_2 $this$filter, l_2 predicate) {
        return o_2.q($this$filter, predicate);
    }

    public static g_2 r(g_2 $this$filterNot, l_2 predicate) {
        return o_2.r($this$filterNot, predicate);
    }

    public static List t(g_2 $this$toList) {
        return o_2.t($this$toList);
    }

    public static List u(g_2 $this$toMutableList) {
        return o_2.u($this$toMutableList);
    }

}
