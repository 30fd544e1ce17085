package dk;

import ck.n_2;

public interface a_2 {
    // Root arc; every other identifier here branches from it
    n_2 a = new n_2("1.3.6.1.4.1.22554");
    /**
     * Each identifier is built with w from an earlier one. Parents are written as a_2.x, which the
     * compiler accepts even before x is declared, and such a read would give null. Keep every
     * parent above its children.
     */
    n_2 b = a_2.a.w("1");
    n_2 c = a_2.b.w("1");
    n_2 d = a_2.b.w("2.1");
    n_2 e = a_2.b.w("2.2");
    n_2 f = a_2.b.w("2.3");
    n_2 g = a_2.b.w("2.4");
    n_2 h = a_2.c.w("1");
    n_2 i = a_2.c.w("2");
    n_2 j = a_2.d.w("1");
    n_2 k = a_2.d.w("2");
    /**
     * l, m and n hang off i with the same suffixes that o, p and q use under k.
     */
    n_2 l = a_2.i.w("1.2");
    n_2 m = a_2.i.w("1.22");
    n_2 n = a_2.i.w("1.42");
    n_2 o = a_2.k.w("1.2");
    n_2 p = a_2.k.w("1.22");
    n_2 q = a_2.k.w("1.42");
    n_2 r = a_2.a.w("2");
    n_2 s = a_2.r.w("1");
    n_2 t = a_2.s.w("1");
    n_2 u = a_2.s.w("2");
    n_2 v = a_2.s.w("3");
    n_2 w = a_2.r.w("2");
    n_2 x = a_2.w.w("1");
    n_2 y = a_2.w.w("2");
    n_2 z = a_2.w.w("3");
    n_2 A = a_2.w.w("4");
    n_2 B = a_2.w.w("5");
    n_2 C = a_2.w.w("6");
    n_2 D = a_2.w.w("7");
    n_2 E = a_2.w.w("8");
    n_2 F = a_2.r.w("3");
    n_2 G = a_2.F.w("1");
    n_2 H = a_2.F.w("2");
    n_2 I = a_2.F.w("3");
    n_2 J = a_2.F.w("4");
    n_2 K = a_2.F.w("5");
    n_2 L = a_2.F.w("6");
    n_2 M = a_2.F.w("7");
    n_2 N = a_2.F.w("8");
    /**
     * O through V are aliases: the same instances as x, y, z, A, G, H, M and N, not new objects.
     */
    n_2 O = a_2.x;
    n_2 P = a_2.y;
    n_2 Q = a_2.z;
    n_2 R = a_2.A;
    n_2 S = a_2.G;
    n_2 T = a_2.H;
    n_2 U = a_2.M;
    n_2 V = a_2.N;
    /**
     * The W branch has no children numbered 6 to 10. c0 and d0 use 11 and 12 directly.
     */
    n_2 W = a_2.r.w("4");
    n_2 X = a_2.W.w("1");
    n_2 Y = a_2.W.w("2");
    n_2 Z = a_2.W.w("3");
    n_2 a0 = a_2.W.w("4");
    n_2 b0 = a_2.W.w("5");
    n_2 c0 = a_2.W.w("11");
    n_2 d0 = a_2.W.w("12");
    n_2 e0 = a_2.a.w("3");
    n_2 f0 = a_2.e0.w("1");
    n_2 g0 = a_2.a.w("4");
    n_2 h0 = a_2.g0.w("1");
}
