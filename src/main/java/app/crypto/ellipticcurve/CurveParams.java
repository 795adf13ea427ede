/*
 * Parses six hex strings into prime-field curve parameters, builds the curve and generator point
 * from them, and initialises a key pair generator with a fresh SecureRandom;
 * CryptoUtils.generateKeyPair draws its keys from it. The strings are read only when an instance
 * is constructed.
 */
package app.crypto.ellipticcurve;

import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CurveParams {
    public final BigInteger prime;
    public final BigInteger curveA;
    public final BigInteger curveB;
    public final BigInteger order;
    public final BigInteger genX;
    public final BigInteger genY;

    public final ECFieldElement xElement;
    public final ECFieldElement yElement;

    public final ECCurve curve;
    public final ECPoint generator;

    public final ECDomainParameters domainParams;
    public final ECKeyPairGenerator keyPairGenerator;

    /**
     * Read by index in the constructor as prime, a, b, order, generator x and generator y; the
     * array is public and mutable, so edits affect only instances created afterwards.
     */
    public static String[] curveParamHexes = {
            "",
            "",
            "",
            "",
            "",
            ""
    };

    public static CurveParams create() {
        return new CurveParams();
    }

    public CurveParams() {
        // Radix 16; a string BigInteger cannot parse makes construction throw
        // NumberFormatException.
        prime = new BigInteger(curveParamHexes[0], 0x10);
        curveA = new BigInteger(curveParamHexes[1], 0x10);
        curveB = new BigInteger(curveParamHexes[2], 0x10);
        order = new BigInteger(curveParamHexes[3], 0x10);
        genX = new BigInteger(curveParamHexes[4], 0x10);
        genY = new BigInteger(curveParamHexes[5], 0x10);

        xElement = new ECFieldElement.Fp(prime, genX);
        yElement = new ECFieldElement.Fp(prime, genY);

        curve = new ECCurve.Fp(prime, curveA, curveB);
        generator = new ECPoint.Fp(curve, xElement, yElement);

        domainParams = new ECDomainParameters(curve, generator, order);
        final ECKeyGenerationParameters parameters = new ECKeyGenerationParameters(domainParams, new SecureRandom());
        keyPairGenerator = new ECKeyPairGenerator();
        keyPairGenerator.init(parameters);
    }
}
