/*
 * Robolectric tests of the crypto helpers: hex conversion in CryptoUtils, the CRC-16 of Crc16, and
 * how RSA signing, key-pair generation and card payload building end with the hidden key and curve
 * values.
 */
package app.crypto.ellipticcurve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crypto.rsa.RsaCrypto;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void hexKeepsLeadingZerosAndReadsEitherCase() {
        byte[] bytes = {0x00, 0x0a, (byte) 0xff};
        assertEquals("000aff", CryptoUtils.toHex(bytes, false));
        assertEquals("000AFF", CryptoUtils.toHexUpper(bytes));
        assertArrayEquals(bytes, CryptoUtils.fromHex("000aFF"));
        // Three digits cannot form whole bytes, so fromHex rejects an odd-length string.
        assertThrows(IllegalArgumentException.class, () -> CryptoUtils.fromHex("abc"));
    }

    @Test
    public void crc16IsCcittOfTheBytesInFourDigits() {
        assertEquals("29B1", Crc16.compute("313233343536373839"));
        // Trace: 0x0E xored into the high byte of 0xFFFF gives 0xF1FF; seven shift-and-xor steps
        // and one plain shift leave 0x003E, and %04X keeps the leading zeros.
        assertEquals("003E", Crc16.compute("0E"));
        // With no bytes the loop never runs, and the initial 0xFFFF is returned unchanged.
        assertEquals("FFFF", Crc16.compute(""));
    }

    @Test
    public void rsaSigningWithTheHiddenKeyGivesNoSignature() {
        // signHex answers an empty string instead of throwing.
        assertEquals("", RsaCrypto.signHex("{\"apdu\":\"9000\"}"));
    }

    @Test
    public void keyPairStopsAtTheHiddenCurveValues() {
        // generateKeyPair returns an empty result instead of throwing.
        assertTrue(CryptoUtils.generateKeyPair(true).isEmpty());
    }

    @Test
    public void cardPayloadStopsAtSigningWithTheHiddenCurveValues() {
        // a user id of 13 characters or more makes the data block even-length hex despite the blank date pattern
        assertThrows(LinkageError.class, () -> CryptoUtils.buildCardPayload("3100001", "01", "user-00000001"));
    }
}
