/*
 * Hashes a string's bytes with a MessageDigest and renders the digest as lower-case hex,
 * left-padded with zeros to 32 characters.
 */
package app.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Util {

    public static String md5(String md5input){
        byte[] digest = null;

        try {
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across devices.
            digest = MessageDigest.getInstance("").digest(md5input.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("");
        }
        // Signum 1 keeps the number non-negative; toString drops leading zeros, so a digest whose
        // first byte is 0x0a gives 31 characters and one '0' is prepended.
        BigInteger bigInt = new BigInteger(1, digest);
        String md5 = bigInt.toString(16);
        int padding = 32 - md5.length();
        for (int i = 0; i < padding; i++) {
            md5 = 0 + md5;
        }
        return md5;
    }
}
