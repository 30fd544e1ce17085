package dk;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface a_2 {
    // Root arc; every other identifier here branches from it
    ASN1ObjectIdentifier a = new ASN1ObjectIdentifier("1.3.6.1.4.1.22554");
    /**
     * Each identifier is built with branch from an earlier one. Parents are written as a_2.x, which the
     * compiler accepts even before x is declared, and such a read would give null. Keep every
     * parent above its children.
     */
    ASN1ObjectIdentifier b = a_2.a.branch("1");
    ASN1ObjectIdentifier c = a_2.b.branch("1");
    ASN1ObjectIdentifier d = a_2.b.branch("2.1");
    ASN1ObjectIdentifier e = a_2.b.branch("2.2");
    ASN1ObjectIdentifier f = a_2.b.branch("2.3");
    ASN1ObjectIdentifier g = a_2.b.branch("2.4");
    ASN1ObjectIdentifier h = a_2.c.branch("1");
    ASN1ObjectIdentifier i = a_2.c.branch("2");
    ASN1ObjectIdentifier j = a_2.d.branch("1");
    ASN1ObjectIdentifier k = a_2.d.branch("2");
    /**
     * l, m and n hang off i with the same suffixes that o, p and q use under k.
     */
    ASN1ObjectIdentifier l = a_2.i.branch("1.2");
    ASN1ObjectIdentifier m = a_2.i.branch("1.22");
    ASN1ObjectIdentifier n = a_2.i.branch("1.42");
    ASN1ObjectIdentifier o = a_2.k.branch("1.2");
    ASN1ObjectIdentifier p = a_2.k.branch("1.22");
    ASN1ObjectIdentifier q = a_2.k.branch("1.42");
    ASN1ObjectIdentifier r = a_2.a.branch("2");
    ASN1ObjectIdentifier s = a_2.r.branch("1");
    ASN1ObjectIdentifier t = a_2.s.branch("1");
    ASN1ObjectIdentifier u = a_2.s.branch("2");
    ASN1ObjectIdentifier v = a_2.s.branch("3");
    ASN1ObjectIdentifier w = a_2.r.branch("2");
    ASN1ObjectIdentifier x = a_2.w.branch("1");
    ASN1ObjectIdentifier y = a_2.w.branch("2");
    ASN1ObjectIdentifier z = a_2.w.branch("3");
    ASN1ObjectIdentifier A = a_2.w.branch("4");
    ASN1ObjectIdentifier B = a_2.w.branch("5");
    ASN1ObjectIdentifier C = a_2.w.branch("6");
    ASN1ObjectIdentifier D = a_2.w.branch("7");
    ASN1ObjectIdentifier E = a_2.w.branch("8");
    ASN1ObjectIdentifier F = a_2.r.branch("3");
    ASN1ObjectIdentifier G = a_2.F.branch("1");
    ASN1ObjectIdentifier H = a_2.F.branch("2");
    ASN1ObjectIdentifier I = a_2.F.branch("3");
    ASN1ObjectIdentifier J = a_2.F.branch("4");
    ASN1ObjectIdentifier K = a_2.F.branch("5");
    ASN1ObjectIdentifier L = a_2.F.branch("6");
    ASN1ObjectIdentifier M = a_2.F.branch("7");
    ASN1ObjectIdentifier N = a_2.F.branch("8");
    /**
     * O through V are aliases: the same instances as x, y, z, A, G, H, M and N, not new objects.
     */
    ASN1ObjectIdentifier O = a_2.x;
    ASN1ObjectIdentifier P = a_2.y;
    ASN1ObjectIdentifier Q = a_2.z;
    ASN1ObjectIdentifier R = a_2.A;
    ASN1ObjectIdentifier S = a_2.G;
    ASN1ObjectIdentifier T = a_2.H;
    ASN1ObjectIdentifier U = a_2.M;
    ASN1ObjectIdentifier V = a_2.N;
    /**
     * The W branch has no children numbered 6 to 10. c0 and d0 use 11 and 12 directly.
     */
    ASN1ObjectIdentifier W = a_2.r.branch("4");
    ASN1ObjectIdentifier X = a_2.W.branch("1");
    ASN1ObjectIdentifier Y = a_2.W.branch("2");
    ASN1ObjectIdentifier Z = a_2.W.branch("3");
    ASN1ObjectIdentifier a0 = a_2.W.branch("4");
    ASN1ObjectIdentifier b0 = a_2.W.branch("5");
    ASN1ObjectIdentifier c0 = a_2.W.branch("11");
    ASN1ObjectIdentifier d0 = a_2.W.branch("12");
    ASN1ObjectIdentifier e0 = a_2.a.branch("3");
    ASN1ObjectIdentifier f0 = a_2.e0.branch("1");
    ASN1ObjectIdentifier g0 = a_2.a.branch("4");
    ASN1ObjectIdentifier h0 = a_2.g0.branch("1");
}
