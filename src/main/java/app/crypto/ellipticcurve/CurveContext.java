package app.crypto.ellipticcurve;

import h.a.b.e.f_2;
import h.a.c.a.g_2;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CurveContext {
    public final h.a.c.a.d_2 curve;
    public final g_2 domain;
    public final h.a.b.e.b_2 keyPairGenerator;
    public final h.a.b.d.a_2 keyPairSource;

    public static final BigInteger prime = new BigInteger("", 16);
    public static final BigInteger curveA = new BigInteger("", 16);
    public static final BigInteger curveB = new BigInteger("", 16);
    public static final BigInteger order = new BigInteger("", 16);
    public static final BigInteger genX = new BigInteger("", 16);
    public static final BigInteger genY = new BigInteger("", 16);

    public final h.a.c.a.e_2 genXElement;
    public final h.a.c.a.e_2 genYElement;

    public static CurveContext create() {
        return new CurveContext();
    }

    public CurveContext() {
        genXElement = new h.a.c.a.e_2.a_2(prime, genX);
        genYElement = new h.a.c.a.e_2.a_2(prime, genY);

        curve = new h.a.c.a.d_2.b_2(prime, curveA, curveB);
        domain = new g_2.b_2(curve, genXElement, genYElement);

        keyPairGenerator = new h.a.b.e.b_2(curve, domain, order);
        final h.a.b.e.c_2 parameters = new h.a.b.e.c_2(keyPairGenerator, new SecureRandom());
        keyPairSource = new h.a.b.d.a_2();
        keyPairSource.c(parameters);
    }

    // Left-pads or trims the sign byte so the value is exactly 32 bytes long
    public final byte[] toFixed32Bytes(BigInteger value) {
        if (value == null) {
            return null;
        }
        byte[] result;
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
            System.arraycopy(value.toByteArray(), 0, result, 32 - value.toByteArray().length, value.toByteArray().length);
        }
        return result;
    }

    // Hashes the user id length, user id, curve parameters and public key coordinates
    public byte[] computeZ(byte[] userId, g_2 publicKey) {
        final h.a.b.c.b_2 digest = new h.a.b.c.b_2();

        int bitLength = userId.length * 8;
        digest.f((byte) ((bitLength >> 8) & 0xff));
        digest.f((byte) (bitLength & 0xff));
        digest.g(userId, 0, userId.length);

        final byte[] a = toFixed32Bytes(curveA);
        digest.g(a, 0, a.length);

        final byte[] b = toFixed32Bytes(curveB);
        digest.g(b, 0, b.length);

        final byte[] gx = toFixed32Bytes(genX);
        digest.g(gx, 0, gx.length);

        final byte[] gy = toFixed32Bytes(genY);
        digest.g(gy, 0, gy.length);

        final byte[] px = toFixed32Bytes(publicKey.v().n().o());
        digest.g(px, 0, px.length);

        final byte[] py = toFixed32Bytes(publicKey.v().o().o());
        digest.g(py, 0, py.length);

        byte[] z = new byte[digest.o()];
        digest.n(z, 0);

        return z;
    }

    // Retries with fresh ephemeral key pairs until r and s are valid and 64 hex digits long
    public void sign(byte[] digest, BigInteger privateKey, g_2 publicKey, SignatureResult signature) {
        BigInteger e = new BigInteger(1, digest);
        while (true) {
            final h.a.b.a_2 keyPair = keyPairSource.b();
            final h.a.b.e.e_2 keyPrivate = (h.a.b.e.e_2) keyPair.a();
            final f_2 makPublic = (f_2) keyPair.b();

            final BigInteger k = keyPrivate.a();
            final BigInteger r = e.add(makPublic.a().n().o()).mod(order);

            if (r.equals(BigInteger.ZERO) || r.add(k).equals(order)) {
                continue;
            }
            if (r.toString(16).length() != 0x40) {
                continue;
            }

            final BigInteger scalarD = privateKey;
            BigInteger dPlus1 = scalarD.add(BigInteger.ONE);
            BigInteger s = (dPlus1.modInverse(order)).multiply(
                    k.subtract(r.multiply(scalarD)).mod(order)
            ).mod(order);

            if (!s.equals(BigInteger.ZERO) && s.toString(16).length() == 0x40) {
                signature.rValue = r;
                signature.sValue = s;
                return;
            }
        }
    }
}
