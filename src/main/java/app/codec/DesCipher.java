/*
 * Single DES in ECB mode with PKCS5 padding: encrypt turns UTF-8 text into hex ciphertext, and
 * decrypt reverses it. Each call builds a fresh Cipher from the key string's UTF-8 bytes.
 */
package app.codec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    public static String key = "";

    // text in, hex out
    public static String encrypt(String data, String key) throws Exception {
        return HexUtil.bytesToHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
    }

    // hex in, text out
    public static String decrypt(String data, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(HexUtil.hexToBytes(data)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec reads only the first 8 bytes of the key, so a shorter key throws
        // InvalidKeyException and any extra bytes are ignored.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
