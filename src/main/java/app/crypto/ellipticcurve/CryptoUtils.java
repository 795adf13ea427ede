/*
 * Generates elliptic-curve key pairs and turns card data into hex strings carrying a signature,
 * where the signature covers an SM3 digest of a Z value followed by the message. generateKeyPair
 * draws keys from CurveParams. signData builds a fresh CurveContext, derives the public point from
 * the private scalar, hashes Z and the data, and has CurveContext.sign pick r and s. signHex,
 * encryptPayload and buildCardPayload first turn hex or Base64 input into bytes with fromHex, then
 * join the signature with their own fields. The shared defaultUserId feeds every Z computation.
 */
package app.crypto.ellipticcurve;

import android.util.Base64;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CryptoUtils {
    /**
     * Hashed into Z for every signature, so changing it changes all signatures, and a verifier
     * must use the same bytes.
     */
    public static String defaultUserId = "1234567812345678";

    /**
     * Returns "privateKey" and "publicKey" hex entries; any exception is printed and the map comes
     * back without them.
     */
    public static Map<String, String> generateKeyPair(boolean compressed) {
        final Map<String, String> result = new HashMap<>();
        try {
            final CurveParams params = CurveParams.create();
            AsymmetricCipherKeyPair keyPair;
            // regenerate until the private key encodes to exactly 32 bytes
            do {
                keyPair = params.keyPairGenerator.generateKeyPair();
            } while (((ECPrivateKeyParameters) keyPair.getPrivate()).getD().toByteArray().length != 0x20);
            ECPrivateKeyParameters keyPrivate = (ECPrivateKeyParameters) keyPair.getPrivate();
            ECPublicKeyParameters publicKey = (ECPublicKeyParameters) keyPair.getPublic();

            BigInteger privKeyValue = keyPrivate.getD();
            ECPoint publicKeyValue = publicKey.getQ();

            result.put("privateKey", CryptoUtils.toHex(privKeyValue.toByteArray(), true));
            // BouncyCastle point encoding starts with 04 when uncompressed or 02/03 when
            // compressed, and CardManager strips those first two hex characters.
            result.put("publicKey", CryptoUtils.toHexUpper(publicKeyValue.getEncoded(compressed)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String buildCardPayload(String cardNumber, String privateKeyHex, String timestamp) {
        try {
            final String hexTimestamp = Hex.toHexString(timestamp.getBytes("UTF-8"));

            String dataBlock = "00" + new SimpleDateFormat("").format(new Date()) + "0000" + hexTimestamp;
            // Prefixes the block's byte count as unpadded lower-case hex, e.g. a 40-character
            // block is 20 bytes and gets "14"; the signature then covers this prefix too.
            dataBlock = Integer.toHexString(dataBlock.length() / 2).concat(dataBlock).concat("");

            String signature = CryptoUtils.signHex(privateKeyHex, dataBlock);

            // Card number, length-prefixed block, the literal "40" and the 128-character
            // signature, followed below by the CRC and a trailer.
            String payload = cardNumber.concat(dataBlock.concat("40").concat(signature));
            String crc = Crc16.compute(payload);
            // Pads a three-digit CRC to four, e.g. "a1f" becomes "0a1f".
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
            // Adding 0x100 to the masked byte always gives three hex digits, and substring(1)
            // keeps the last two, e.g. 0x0A → 266 → "10a" → "0a".
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        if (upperCase) {
            result = result.toUpperCase();
        }
        return result;
    }

    public static byte[] fromHex(String hexStr) {
        // Each byte needs two characters, so odd lengths are refused; a non-hex pair makes
        // parseInt throw NumberFormatException.
        if (hexStr.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        final char[] hexChars = hexStr.toCharArray();
        final byte[] bytes = new byte[hexStr.length() / 2];

        int index = 0;
        int byteIndex = 0;
        while (index < hexStr.length()) {
            final String token = "" + hexChars[index++] + hexChars[index++];
            // Masking and byteValue map 0..255 onto the signed byte range, e.g. "ff" → 255 → -1.
            bytes[byteIndex++] = new Integer(Integer.parseInt(token, 16) & 0xff).byteValue();
        }
        return bytes;
    }

    public static String signData(byte[] privateKeyBytes, byte[] dataToSign) {
        final CurveContext ctx = CurveContext.create();
        // The bytes are read as a signed two's-complement number; keys from generateKeyPair have
        // their top bit clear and parse as the intended positive scalar.
        final BigInteger privateKey = new BigInteger(privateKeyBytes);
        // The public point is recomputed from the private scalar because Z must include its
        // coordinates.
        final ECPoint publicKey = ctx.generator.multiply(privateKey);

        final SM3Digest messageDigest = new SM3Digest();
        // The digest input is Z followed by the message, in that order.
        byte[] zValue = ctx.computeZ(defaultUserId.getBytes(), publicKey);
        messageDigest.update(zValue, 0, zValue.length);
        messageDigest.update(dataToSign, 0, dataToSign.length);

        byte[] digest = new byte[0x20];
        messageDigest.doFinal(digest, 0);

        SignatureResult signature = new SignatureResult();
        ctx.sign(digest, privateKey, publicKey, signature);

        ASN1Integer rSeq = new ASN1Integer(signature.rValue);
        ASN1Integer sSeq = new ASN1Integer(signature.sValue);

        ASN1EncodableVector combined = new ASN1EncodableVector();
        combined.add(rSeq);
        combined.add(sSeq);

        new DERSequence(combined);

        // sign only accepts r and s of exactly 64 hex digits, so the result is always 128
        // upper-case hex characters.
        return String.format("%064X%064X", signature.rValue, signature.sValue);
    }

    public static String encryptPayload(String privateKeyHex, String publicKeyBase64) {
        String pubKeyHex = toHex(Base64.decode(publicKeyBase64, Base64.DEFAULT), true);
        // Current Unix time in whole seconds, as upper-case hex, e.g. 4096 seconds gives "1000".
        String timestampHex = Integer.toHexString((int) (new Date().getTime() / 1000L)).toUpperCase();

        String signatureHex = signData(fromHex(privateKeyHex), fromHex(pubKeyHex + timestampHex));

        // Public key hex, timestamp hex, the literal "04", then the signature over the first two
        // fields.
        return pubKeyHex + timestampHex + "04" + signatureHex;
    }

    public static String signHex(String privateKeyHex, String dataHex) {
        return signData(fromHex(privateKeyHex), fromHex(dataHex));
    }
}
