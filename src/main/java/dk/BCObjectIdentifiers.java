/*
 * Declares a tree of ASN1ObjectIdentifier constants under the single root bc, each child made by
 * branch, which appends a dotted suffix to its parent's identifier. As interface fields they are
 * implicitly public static final and are set in declaration order when the interface is first
 * initialized. The tree splits into four arcs under bc: 1 for the bc_pbe entries, 2 for bc_sig, 3
 * for bc_exch and 4 for bc_ext.
 */
package dk;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface BCObjectIdentifiers {
    // Root arc; every other identifier here branches from it
    ASN1ObjectIdentifier bc = new ASN1ObjectIdentifier("1.3.6.1.4.1.22554");
    /**
     * Each identifier is built with branch from an earlier one. Parents are written as
     * BCObjectIdentifiers.x, which the compiler accepts even before x is declared, and such a read
     * would give null. Keep every parent above its children.
     */
    ASN1ObjectIdentifier bc_pbe = BCObjectIdentifiers.bc.branch("1");
    /**
     * The SHA-1 entry takes the one arc 1, while the other digests take two-arc suffixes under 2,
     * so bc_pbe_sha256 becomes 1.3.6.1.4.1.22554.1.2.1 and bc_pbe_sha224 ends in .1.2.4.
     */
    ASN1ObjectIdentifier bc_pbe_sha1 = BCObjectIdentifiers.bc_pbe.branch("1");
    ASN1ObjectIdentifier bc_pbe_sha256 = BCObjectIdentifiers.bc_pbe.branch("2.1");
    ASN1ObjectIdentifier bc_pbe_sha384 = BCObjectIdentifiers.bc_pbe.branch("2.2");
    ASN1ObjectIdentifier bc_pbe_sha512 = BCObjectIdentifiers.bc_pbe.branch("2.3");
    ASN1ObjectIdentifier bc_pbe_sha224 = BCObjectIdentifiers.bc_pbe.branch("2.4");
    /**
     * Under each digest, suffix 1 is used for the _pkcs5 entry and 2 for the _pkcs12 entry, so
     * bc_pbe_sha1_pkcs12 is bc followed by .1.1.2.
     */
    ASN1ObjectIdentifier bc_pbe_sha1_pkcs5 = BCObjectIdentifiers.bc_pbe_sha1.branch("1");
    ASN1ObjectIdentifier bc_pbe_sha1_pkcs12 = BCObjectIdentifiers.bc_pbe_sha1.branch("2");
    ASN1ObjectIdentifier bc_pbe_sha256_pkcs5 = BCObjectIdentifiers.bc_pbe_sha256.branch("1");
    ASN1ObjectIdentifier bc_pbe_sha256_pkcs12 = BCObjectIdentifiers.bc_pbe_sha256.branch("2");
    /**
     * bc_pbe_sha1_pkcs12_aes128_cbc, bc_pbe_sha1_pkcs12_aes192_cbc and bc_pbe_sha1_pkcs12_aes256_cbc
     * hang off bc_pbe_sha1_pkcs12 with the same suffixes that bc_pbe_sha256_pkcs12_aes128_cbc,
     * bc_pbe_sha256_pkcs12_aes192_cbc and bc_pbe_sha256_pkcs12_aes256_cbc use under bc_pbe_sha256_pkcs12.
     */
    ASN1ObjectIdentifier bc_pbe_sha1_pkcs12_aes128_cbc = BCObjectIdentifiers.bc_pbe_sha1_pkcs12.branch("1.2");
    ASN1ObjectIdentifier bc_pbe_sha1_pkcs12_aes192_cbc = BCObjectIdentifiers.bc_pbe_sha1_pkcs12.branch("1.22");
    ASN1ObjectIdentifier bc_pbe_sha1_pkcs12_aes256_cbc = BCObjectIdentifiers.bc_pbe_sha1_pkcs12.branch("1.42");
    ASN1ObjectIdentifier bc_pbe_sha256_pkcs12_aes128_cbc = BCObjectIdentifiers.bc_pbe_sha256_pkcs12.branch("1.2");
    ASN1ObjectIdentifier bc_pbe_sha256_pkcs12_aes192_cbc = BCObjectIdentifiers.bc_pbe_sha256_pkcs12.branch("1.22");
    /**
     * Traced in full, bc_pbe_sha256_pkcs12_aes256_cbc is bc plus .1, .2.1, .2 and .1.42, giving
     * 1.3.6.1.4.1.22554.1.2.1.2.1.42.
     */
    ASN1ObjectIdentifier bc_pbe_sha256_pkcs12_aes256_cbc = BCObjectIdentifiers.bc_pbe_sha256_pkcs12.branch("1.42");
    /**
     * sphincs256 is bc.2.1 and its three variants append 1 to 3, so sphincs256_with_SHA3_512 is
     * 1.3.6.1.4.1.22554.2.1.3.
     */
    ASN1ObjectIdentifier bc_sig = BCObjectIdentifiers.bc.branch("2");
    ASN1ObjectIdentifier sphincs256 = BCObjectIdentifiers.bc_sig.branch("1");
    ASN1ObjectIdentifier sphincs256_with_BLAKE512 = BCObjectIdentifiers.sphincs256.branch("1");
    ASN1ObjectIdentifier sphincs256_with_SHA512 = BCObjectIdentifiers.sphincs256.branch("2");
    ASN1ObjectIdentifier sphincs256_with_SHA3_512 = BCObjectIdentifiers.sphincs256.branch("3");
    /**
     * xmss, at bc.2.2, has eight children: suffixes 1 to 4 for the names ending in ph, and 5 to 8
     * for the same digests without ph.
     */
    ASN1ObjectIdentifier xmss = BCObjectIdentifiers.bc_sig.branch("2");
    ASN1ObjectIdentifier xmss_SHA256ph = BCObjectIdentifiers.xmss.branch("1");
    ASN1ObjectIdentifier xmss_SHA512ph = BCObjectIdentifiers.xmss.branch("2");
    ASN1ObjectIdentifier xmss_SHAKE128_512ph = BCObjectIdentifiers.xmss.branch("3");
    ASN1ObjectIdentifier xmss_SHAKE256_1024ph = BCObjectIdentifiers.xmss.branch("4");
    ASN1ObjectIdentifier xmss_SHA256 = BCObjectIdentifiers.xmss.branch("5");
    ASN1ObjectIdentifier xmss_SHA512 = BCObjectIdentifiers.xmss.branch("6");
    ASN1ObjectIdentifier xmss_SHAKE128 = BCObjectIdentifiers.xmss.branch("7");
    ASN1ObjectIdentifier xmss_SHAKE256 = BCObjectIdentifiers.xmss.branch("8");
    /**
     * xmss_mt, at bc.2.3, repeats the xmss numbering exactly, so xmss_mt_SHAKE256 is
     * 1.3.6.1.4.1.22554.2.3.8.
     */
    ASN1ObjectIdentifier xmss_mt = BCObjectIdentifiers.bc_sig.branch("3");
    ASN1ObjectIdentifier xmss_mt_SHA256ph = BCObjectIdentifiers.xmss_mt.branch("1");
    ASN1ObjectIdentifier xmss_mt_SHA512ph = BCObjectIdentifiers.xmss_mt.branch("2");
    ASN1ObjectIdentifier xmss_mt_SHAKE128_512ph = BCObjectIdentifiers.xmss_mt.branch("3");
    ASN1ObjectIdentifier xmss_mt_SHAKE256_1024ph = BCObjectIdentifiers.xmss_mt.branch("4");
    ASN1ObjectIdentifier xmss_mt_SHA256 = BCObjectIdentifiers.xmss_mt.branch("5");
    ASN1ObjectIdentifier xmss_mt_SHA512 = BCObjectIdentifiers.xmss_mt.branch("6");
    ASN1ObjectIdentifier xmss_mt_SHAKE128 = BCObjectIdentifiers.xmss_mt.branch("7");
    ASN1ObjectIdentifier xmss_mt_SHAKE256 = BCObjectIdentifiers.xmss_mt.branch("8");
    /**
     * xmss_with_SHA256 through xmss_mt_with_SHAKE256 are aliases: the same instances as xmss_SHA256ph,
     * xmss_SHA512ph, xmss_SHAKE128_512ph, xmss_SHAKE256_1024ph, xmss_mt_SHA256ph, xmss_mt_SHA512ph,
     * xmss_mt_SHAKE128 and xmss_mt_SHAKE256, not new objects.
     */
    ASN1ObjectIdentifier xmss_with_SHA256 = BCObjectIdentifiers.xmss_SHA256ph;
    /**
     * Because each alias is the same object as its target, a comparison with == is true as well as
     * one with equals.
     */
    ASN1ObjectIdentifier xmss_with_SHA512 = BCObjectIdentifiers.xmss_SHA512ph;
    ASN1ObjectIdentifier xmss_with_SHAKE128 = BCObjectIdentifiers.xmss_SHAKE128_512ph;
    ASN1ObjectIdentifier xmss_with_SHAKE256 = BCObjectIdentifiers.xmss_SHAKE256_1024ph;
    ASN1ObjectIdentifier xmss_mt_with_SHA256 = BCObjectIdentifiers.xmss_mt_SHA256ph;
    ASN1ObjectIdentifier xmss_mt_with_SHA512 = BCObjectIdentifiers.xmss_mt_SHA512ph;
    ASN1ObjectIdentifier xmss_mt_with_SHAKE128 = BCObjectIdentifiers.xmss_mt_SHAKE128;
    ASN1ObjectIdentifier xmss_mt_with_SHAKE256 = BCObjectIdentifiers.xmss_mt_SHAKE256;
    /**
     * The qTESLA branch has no children numbered 6 to 10. qTESLA_p_I and qTESLA_p_III use 11 and 12
     * directly.
     */
    ASN1ObjectIdentifier qTESLA = BCObjectIdentifiers.bc_sig.branch("4");
    ASN1ObjectIdentifier qTESLA_Rnd1_I = BCObjectIdentifiers.qTESLA.branch("1");
    ASN1ObjectIdentifier qTESLA_Rnd1_III_size = BCObjectIdentifiers.qTESLA.branch("2");
    ASN1ObjectIdentifier qTESLA_Rnd1_III_speed = BCObjectIdentifiers.qTESLA.branch("3");
    ASN1ObjectIdentifier qTESLA_Rnd1_p_I = BCObjectIdentifiers.qTESLA.branch("4");
    ASN1ObjectIdentifier qTESLA_Rnd1_p_III = BCObjectIdentifiers.qTESLA.branch("5");
    /**
     * qTESLA_p_III is thus 1.3.6.1.4.1.22554.2.4.12, and a new child here must not reuse 1 to 5,
     * 11 or 12.
     */
    ASN1ObjectIdentifier qTESLA_p_I = BCObjectIdentifiers.qTESLA.branch("11");
    ASN1ObjectIdentifier qTESLA_p_III = BCObjectIdentifiers.qTESLA.branch("12");
    /**
     * Key exchange uses bc.3 and extensions use bc.4, and each has a single child with suffix 1.
     */
    ASN1ObjectIdentifier bc_exch = BCObjectIdentifiers.bc.branch("3");
    ASN1ObjectIdentifier newHope = BCObjectIdentifiers.bc_exch.branch("1");
    /**
     * linkedCertificate resolves to 1.3.6.1.4.1.22554.4.1.
     */
    ASN1ObjectIdentifier bc_ext = BCObjectIdentifiers.bc.branch("4");
    ASN1ObjectIdentifier linkedCertificate = BCObjectIdentifiers.bc_ext.branch("1");
}
