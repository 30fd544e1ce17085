/*
 * Generates RSA key pairs with Bouncy Castle primitives. init must run first, since it stores the
 * RSAKeyGenerationParameters that supply key size, public exponent, certainty and random source.
 * generateKeyPair draws primes through generatePrime, which screens each candidate with
 * isProbablePrime. It retries until the primes differ enough, the modulus has the exact bit length
 * and enough NAF weight, and d is large enough, then returns public and CRT private parameters.
 */
package crypto.rsa;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;

import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

import org.bouncycastle.util.BigIntegers;

import org.bouncycastle.math.ec.WNafUtil;

import org.bouncycastle.math.Primes;

public class RsaKeyPairGenerator
{
    private static final BigInteger ONE = BigInteger.valueOf(1);
    
    private RSAKeyGenerationParameters params;

    /**
     * Number of Miller-Rabin rounds to use for a prime of the given size and certainty.
     */
    private static int getRoundsForBitLength(int primeSize, int certainty)
    {
        if (primeSize >= 1536)
        {
            // Example: a 1024-bit prime with certainty 120 takes the middle branch, where 120 >
            // 112 gives 5 + (120 - 112 + 1) / 2 = 5 + 4 = 9 rounds.
            return certainty <= 100 ? 3 : certainty <= 128 ? 4
                    : 4 + (certainty - 128 + 1) / 2;
        }
        else if (primeSize >= 1024)
        {
            return certainty <= 100 ? 4 : certainty <= 112 ? 5
                    : 5 + (certainty - 112 + 1) / 2;
        }
        else if (primeSize >= 512)
        {
            return certainty <= 80 ? 5 : certainty <= 100 ? 7
                    : 7 + (certainty - 100 + 1) / 2;
        }
        else
        {
            // Primes under 512 bits always get at least 40 rounds.
            return certainty <= 80 ? 40 : 40 + (certainty - 80 + 1) / 2;
        }
    }

    /**
     * Tries at most bitLength * 5 candidates, and throws IllegalStateException when all fail. It
     * rejects p with p mod e equal to 1, p whose square is below sqrdBound, p failing
     * isProbablePrime, and p where e shares a factor with p - 1. The last check keeps e invertible
     * modulo p - 1.
     */
    protected BigInteger generatePrime(int bitLength, BigInteger e, BigInteger sqrdBound)
    {
        for (int iter = 0; iter != bitLength * 5; iter++)
        {
            BigInteger p = BigIntegers.createRandomPrime(bitLength, 1, this.params.getRandom());

            if (p.mod(e).equals(ONE))
            {
                continue;
            }

            if (p.multiply(p).compareTo(sqrdBound) < 0)
            {
                continue;
            }

            if (!isProbablePrime(p))
            {
                continue;
            }

            if (e.gcd(p.subtract(ONE)).equals(ONE))
            {
                return p;
            }
        }
        throw new IllegalStateException("unable to generate prime number for RSA key");
    }

    public AsymmetricCipherKeyPair generateKeyPair()
    {
        int strength = this.params.getStrength();
        // Example: strength 2048 gives pbl = qbl = 1024, mindiffbits = max(2048/2 - 100, 2048/3) =
        // max(924, 682) = 924, and minWeight = 2048 >> 2 = 512.
        int pbl = (strength + 1) / 2;
        int qbl = strength - pbl;
        int mindiffbits = strength / 2 - 100;
        if (mindiffbits < strength / 3)
        {
            mindiffbits = strength / 3;
        }

        int minWeight = strength >> 2;
        BigInteger pLowerBound = BigInteger.valueOf(2).pow(strength / 2);
        // qLowerBound = 2^(strength - 1) serves as sqrdBound for both primes, so each prime's
        // square must reach 2^(strength - 1).
        BigInteger qLowerBound = BigInteger.valueOf(2).pow(strength - 1);
        BigInteger diffLowerBound = BigInteger.valueOf(2).pow(mindiffbits);
        AsymmetricCipherKeyPair keyPair = null;

        while (keyPair == null)
        {
            BigInteger p, q, n, d;
            BigInteger e = this.params.getPublicExponent();

            p = generatePrime(pbl, e, qLowerBound);

            while (true)
            {
                q = generatePrime(qbl, e, qLowerBound);

                BigInteger diff = q.subtract(p).abs();
                // |q - p| must have at least mindiffbits bits and be greater than 2^mindiffbits;
                // otherwise a new q is drawn against the same p.
                if (diff.bitLength() < mindiffbits || diff.compareTo(diffLowerBound) <= 0)
                {
                    continue;
                }

                n = p.multiply(q);
                if (n.bitLength() != strength)
                {
                    // The primes are too small: keep the larger one as p and try again.
                    p = p.max(q);
                    continue;
                }

                if (WNafUtil.getNafWeight(n) < minWeight)
                {
                    // Modulus has too low a NAF weight: start again with a new p.
                    p = generatePrime(pbl, e, qLowerBound);
                    continue;
                }

                break;
            }

            // After this swap p > q, so the CRT values use the larger prime as p.
            if (p.compareTo(q) < 0)
            {
                BigInteger tmp = p;
                p = q;
                q = tmp;
            }

            BigInteger pSub1 = p.subtract(ONE);
            BigInteger qSub1 = q.subtract(ONE);
            BigInteger gcd = pSub1.gcd(qSub1);
            // lcm(p-1, q-1) is computed as (p-1)/gcd * (q-1), and d is the inverse of e modulo
            // that lcm.
            BigInteger lcm = pSub1.divide(gcd).multiply(qSub1);

            d = e.modInverse(lcm);

            // A d no greater than 2^(strength/2) discards both primes, and the outer loop starts
            // over.
            if (d.compareTo(pLowerBound) <= 0)
            {
                continue;
            }

            BigInteger dP = d.remainder(pSub1);
            BigInteger dQ = d.remainder(qSub1);
            BigInteger qInv = BigIntegers.modOddInverse(p, q);

            RSAKeyParameters pubParams = new RSAKeyParameters(false, n, e);
            RSAPrivateCrtKeyParameters privParams = new RSAPrivateCrtKeyParameters(n, e, d, p, q, dP, dQ, qInv);

            keyPair = new AsymmetricCipherKeyPair(pubParams, privParams);
        }

        return keyPair;
    }

    public void init(KeyGenerationParameters parameters)
    {
        // The cast throws ClassCastException unless RSA-specific parameters are given.
        this.params = (RSAKeyGenerationParameters)parameters;
    }

    protected boolean isProbablePrime(BigInteger X)
    {
        // The round count depends on the candidate's own bit length and on the certainty in
        // params.
        int iterations = getRoundsForBitLength(X.bitLength(), params.getCertainty());

        // Reject small factors first, then run Miller-Rabin.
        return !Primes.hasAnySmallFactors(X) && Primes.isMRProbablePrime(X, params.getRandom(), iterations);
    }
}
