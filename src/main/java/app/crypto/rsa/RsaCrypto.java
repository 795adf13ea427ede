/*
 * Signs text with an RSA private key and checks signatures with an RSA public key, rebuilding each
 * key on every call from hex strings held in static fields. signHex and verifySignature are the
 * string-level entry points: they build the key through RsaKeys with radix 16, encode the text,
 * and hand off to signBytes or verifyBytes, which drive a java.security.Signature through init,
 * update and sign or verify. The key fields must be set before either entry point is called.
 * Failures are printed and become an empty string or false.
 */
package app.crypto.rsa;

import app.codec.NfcState;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class RsaCrypto {

    /**
     * Read on every verifySignature call, so a new value takes effect on the next call without any
     * reset.
     */
    public static String publicModulus = "";
    public static String privateModulus = "";
    public static String privateExponent = "";

    /**
     * Returns the signature as upper-case hex; an empty string stands for any failure in key
     * building, text encoding or signing.
     */
    public static String signHex(String data) {

        try {
            RSAPrivateKey key = RsaKeys.buildPrivateKey(privateModulus, privateExponent, 16);
            data = NfcState.bytesToHexUpper(signBytes(data.getBytes(""), key, ""));
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }

        return data;
    }


    public static boolean verifySignature(String signature, String clearText) {

        // Stays false when any step throws, so callers can't tell a bad signature from an
        // unbuildable key or malformed hex.
        boolean isValid = false;
        try {
            RSAPublicKey publicKey = RsaKeys.buildPublicKey(publicModulus, "", 16);
            byte[] signatureValue = NfcState.hexStringToBytes(signature);
            isValid = verifyBytes(clearText.getBytes(""), signatureValue, publicKey, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;

    }

    public static byte[] signBytes(byte[] bytes, RSAPrivateKey key, String signatureAlgorithm)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {

        // A null or empty algorithm name falls back to the fixed literal, so callers may pass
        // either.
        if (signatureAlgorithm == null || signatureAlgorithm.isEmpty()) {
            signatureAlgorithm = "";
        }

        Signature signature = Signature.getInstance(signatureAlgorithm);
        signature.initSign(key);
        signature.update(bytes);
        return signature.sign();

    }

    public static boolean verifyBytes(byte[] clearText, byte[] signature, RSAPublicKey key, String signatureAlgorithm)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {


        // Same fallback as signBytes, so a signature made there with a null algorithm verifies
        // here with a null algorithm.
        if (signatureAlgorithm == null || signatureAlgorithm.isEmpty())
            signatureAlgorithm = "";

        Signature signature_ = Signature.getInstance(signatureAlgorithm);
        signature_.initVerify(key);
        signature_.update(clearText);

        return signature_.verify(signature);


    }

}
