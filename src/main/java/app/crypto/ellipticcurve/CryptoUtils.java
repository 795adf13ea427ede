package app.crypto.ellipticcurve;

import android.util.Base64;

import h.a.b.e.f_2;
import h.a.c.a.g_2;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CryptoUtils {
    public static String defaultUserId = "1234567812345678";

    public static Map<String, String> generateKeyPair(boolean compressed) {
        final Map<String, String> result = new HashMap<>();
        try {
            final CurveParams params = CurveParams.create();
            h.a.b.a_2 keyPair;
            // regenerate until the private key encodes to exactly 32 bytes
            do {
                keyPair = params.keyPairSource.b();
            } while (((h.a.b.e.e_2) keyPair.a()).a().toByteArray().length != 0x20);
            h.a.b.e.e_2 keyPrivate = (h.a.b.e.e_2) keyPair.a();
            f_2 publicKey = (f_2) keyPair.b();

            BigInteger privKeyValue = keyPrivate.a();
            g_2 publicKeyValue = publicKey.a();

            result.put("privateKey", CryptoUtils.toHex(privKeyValue.toByteArray(), true));
            result.put("publicKey", CryptoUtils.toHexUpper(publicKeyValue.i(compressed)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String buildCardPayload(String cardNumber, String privateKeyHex, String timestamp) {
        try {
            final String b64Timestamp = h.a.d.f.d_2.c(timestamp.getBytes("UTF-8"));

            String dataBlock = "00" + new SimpleDateFormat("").format(new Date()) + "0000" + b64Timestamp;
            dataBlock = java.lang.Integer.toHexString(dataBlock.length() / 2).concat(dataBlock).concat("");

            String signature = CryptoUtils.signHex(privateKeyHex, dataBlock);

            String payload = cardNumber.concat(dataBlock.concat("40").concat(signature));
            String crc = Crc16.compute(payload);
            if (crc.length() < 4) {
                crc = "0" + crc;
            }
            return "" + payload + crc + "4454";
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String toHexUpper(byte[] bytes) {
        return toHex(bytes, true);
    }

    public static String toHex(byte[] bytes, boolean upperCase) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        if (upperCase) {
            result = result.toUpperCase();
        }
        return result;
    }

    public static byte[] fromHex(String hexStr) {
        if (hexStr.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        final char[] hexChars = hexStr.toCharArray();
        final byte[] bytes = new byte[hexStr.length() / 2];

        int index = 0;
        int byteIndex = 0;
        while (index < hexStr.length()) {
            final String token = "" + hexChars[index++] + hexChars[index++];
            bytes[byteIndex++] = new Integer(Integer.parseInt(token, 16) & 0xff).byteValue();
        }
        return bytes;
    }

    public static String signData(byte[] privateKeyBytes, byte[] dataToSign) {
        final CurveContext ctx = CurveContext.create();
        final BigInteger privateKey = new BigInteger(privateKeyBytes);
        final g_2 publicKey = ctx.domain.t(privateKey);

        final h.a.b.c.b_2 messageDigest = new h.a.b.c.b_2();
        byte[] zValue = ctx.computeZ(defaultUserId.getBytes(), publicKey);
        messageDigest.g(zValue, 0, zValue.length);
        messageDigest.g(dataToSign, 0, dataToSign.length);

        byte[] digest = new byte[0x20];
        messageDigest.n(digest, 0);

        SignatureResult signature = new SignatureResult();
        ctx.sign(digest, privateKey, publicKey, signature);

        h.a.a.c_2 rSeq = new h.a.a.c_2(signature.rValue);
        h.a.a.c_2 sSeq = new h.a.a.c_2(signature.sValue);

        h.a.a.b_2 combined = new h.a.a.b_2();
        combined.a(rSeq);
        combined.a(sSeq);

        new h.a.a.g_2(combined);

        return signature.rValue.toString(16).concat(signature.sValue.toString(16)).toUpperCase();
    }

    public static String encryptPayload(String privateKeyHex, String publicKeyBase64) {
        String pubKeyHex = toHex(Base64.decode(publicKeyBase64, Base64.DEFAULT), true);
        String timestampHex = Integer.toHexString((int) (new Date().getTime() / 1000L)).toUpperCase();

        String signatureHex = signData(fromHex(privateKeyHex), fromHex(pubKeyHex + timestampHex));

        return pubKeyHex + timestampHex + "04" + signatureHex;
    }

    public static String signHex(String privateKeyHex, String dataHex) {
        return signData(fromHex(privateKeyHex), fromHex(dataHex));
    }
}
