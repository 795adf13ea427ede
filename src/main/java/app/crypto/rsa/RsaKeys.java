/*
 * Rebuilds RSA key objects from a modulus and an exponent given as text in a chosen radix, through
 * the JCA KeyFactory for the algorithm named in ALGORITHM. Both builders parse the two numbers
 * with BigInteger, wrap them in the matching key spec and cast the factory's result to the RSA key
 * interface.
 */
package app.crypto.rsa;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RsaKeys {


    /**
     * Public and mutable: both builders read it on each call, and their casts to RSA key types
     * hold only while it names an RSA factory.
     */
    public static String ALGORITHM = "RSA";


    public static RSAPrivateKey buildPrivateKey(String hexModulus, String hexPrivateExponent, int radix)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        // Text that is not a number in the radix throws an undeclared NumberFormatException to the
        // caller; with radix 16, "ff" parses as 255.
        BigInteger modulus = new BigInteger(hexModulus, radix);
        BigInteger privateExponent = new BigInteger(hexPrivateExponent, radix);
        RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, privateExponent);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        return (RSAPrivateKey) keyFactory.generatePrivate(privateKeySpec);

    }

    public static RSAPublicKey buildPublicKey(String hexModulus, String hexPublicExponent, int radix)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        BigInteger modulus = new BigInteger(hexModulus, radix);
        BigInteger publicExponent = new BigInteger(hexPublicExponent, radix);
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        return (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

    }


}
