/*
 * Builds a prime-field curve, its generator and a random key pair generator from static hex
 * constants, and implements the Z hash and signing loop that CryptoUtils.signData calls. The
 * constructor sets up the curve, generator and generator-backed key source that sign needs for
 * ephemeral keys. computeZ reads only the static constants and the given public point, while sign
 * also reads the static order. toFixed32Bytes gives every value hashed into Z a fixed 32-byte
 * width so the hash input has a constant layout.
 */
package app.crypto.ellipticcurve;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CurveContext {
    public final ECCurve curve;
    public final ECPoint generator;
    public final ECDomainParameters domainParams;
    public final ECKeyPairGenerator keyPairGenerator;

    /**
     * Both the curve built in the constructor and the values hashed by computeZ come from these
     * statics, which keeps the two consistent.
     */
    public static final BigInteger prime = new BigInteger("", 16);
    public static final BigInteger curveA = new BigInteger("", 16);
    public static final BigInteger curveB = new BigInteger("", 16);
    public static final BigInteger order = new BigInteger("", 16);
    public static final BigInteger genX = new BigInteger("", 16);
    public static final BigInteger genY = new BigInteger("", 16);

    public final ECFieldElement genXElement;
    public final ECFieldElement genYElement;

    public static CurveContext create() {
        return new CurveContext();
    }

    public CurveContext() {
        genXElement = new ECFieldElement.Fp(prime, genX);
        genYElement = new ECFieldElement.Fp(prime, genY);

        curve = new ECCurve.Fp(prime, curveA, curveB);
        generator = new ECPoint.Fp(curve, genXElement, genYElement);

        domainParams = new ECDomainParameters(curve, generator, order);
        // Each instance gets its own SecureRandom, which supplies every ephemeral key sign draws.
        final ECKeyGenerationParameters parameters = new ECKeyGenerationParameters(domainParams, new SecureRandom());
        keyPairGenerator = new ECKeyPairGenerator();
        keyPairGenerator.init(parameters);
    }

    // Left-pads or trims the sign byte so the value is exactly 32 bytes long
    public final byte[] toFixed32Bytes(BigInteger value) {
        if (value == null) {
            return null;
        }
        byte[] result;
        // A 33-byte encoding is a 32-byte magnitude whose top bit is set plus a leading 0x00 sign
        // byte, which is skipped.
        if (value.toByteArray().length == 33) {
            result = new byte[32];
            System.arraycopy(value.toByteArray(), 1, result, 0, 32);
        } else if (value.toByteArray().length == 32) {
            result = value.toByteArray();
        } else {
            result = new byte[32];
            for (int i = 0; i < 32 - value.toByteArray().length; i++) {
                result[i] = 0;
            }
            // Shorter values are right-aligned with zero bytes in front, e.g. a 30-byte value
            // fills offsets 2 to 31; encodings over 33 bytes make the offset negative and
            // arraycopy throws.
            System.arraycopy(value.toByteArray(), 0, result, 32 - value.toByteArray().length, value.toByteArray().length);
        }
        return result;
    }

    // Hashes the user id length, user id, curve parameters and public key coordinates
    public byte[] computeZ(byte[] userId, ECPoint publicKey) {
        final SM3Digest digest = new SM3Digest();

        // The id length in bits goes in as two big-endian bytes, e.g. 16 bytes → 128 → 0x00, 0x80;
        // only the low 16 bits are kept.
        int bitLength = userId.length * 8;
        digest.update((byte) ((bitLength >> 8) & 0xff));
        digest.update((byte) (bitLength & 0xff));
        digest.update(userId, 0, userId.length);

        final byte[] a = toFixed32Bytes(curveA);
        digest.update(a, 0, a.length);

        final byte[] b = toFixed32Bytes(curveB);
        digest.update(b, 0, b.length);

        final byte[] gx = toFixed32Bytes(genX);
        digest.update(gx, 0, gx.length);

        final byte[] gy = toFixed32Bytes(genY);
        digest.update(gy, 0, gy.length);

        // normalize converts to affine coordinates so the hashed x and y are unique for the point.
        final byte[] px = toFixed32Bytes(publicKey.normalize().getAffineXCoord().toBigInteger());
        digest.update(px, 0, px.length);

        final byte[] py = toFixed32Bytes(publicKey.normalize().getAffineYCoord().toBigInteger());
        digest.update(py, 0, py.length);

        byte[] z = new byte[digest.getDigestSize()];
        digest.doFinal(z, 0);

        return z;
    }

    // Retries with fresh ephemeral key pairs until r and s are valid and 64 hex digits long
    public void sign(byte[] digest, BigInteger privateKey, ECPoint publicKey, SignatureResult signature) {
        // The digest is read as a non-negative integer e.
        BigInteger e = new BigInteger(1, digest);
        while (true) {
            final AsymmetricCipherKeyPair keyPair = keyPairGenerator.generateKeyPair();
            final ECPrivateKeyParameters ephemeralPrivate = (ECPrivateKeyParameters) keyPair.getPrivate();
            final ECPublicKeyParameters ephemeralPublic = (ECPublicKeyParameters) keyPair.getPublic();

            final BigInteger k = ephemeralPrivate.getD();
            // r = (e + x1) mod order, with x1 the affine x coordinate of the fresh ephemeral point
            // k·G.
            final BigInteger r = e.add(ephemeralPublic.getQ().getAffineXCoord().toBigInteger()).mod(order);

            // A zero r or r + k equal to the order would make the signature unusable, so a new
            // ephemeral key is drawn.
            if (r.equals(BigInteger.ZERO) || r.add(k).equals(order)) {
                continue;
            }
            // toString(16) drops leading zeros, so r below 16^63 has fewer than 64 digits and is
            // also rejected.
            if (r.toString(16).length() != 0x40) {
                continue;
            }

            final BigInteger scalarD = privateKey;
            BigInteger dPlus1 = scalarD.add(BigInteger.ONE);
            // s = (1 + d)^-1 · (k − r·d) mod order; modInverse throws ArithmeticException when d +
            // 1 has no inverse modulo the order.
            BigInteger s = (dPlus1.modInverse(order)).multiply(
                    k.subtract(r.multiply(scalarD)).mod(order)
            ).mod(order);

            // The result is written only on success, and the loop has no retry limit.
            if (!s.equals(BigInteger.ZERO) && s.toString(16).length() == 0x40) {
                signature.rValue = r;
                signature.sValue = s;
                return;
            }
        }
    }
}
