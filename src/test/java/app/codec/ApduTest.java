/*
 * Robolectric tests of the NFC APDU path: ApduRunner sending a command list over a shadowed
 * IsoDep, NfcSession reading and transceiving through its static tag, isoDep and card fields, and
 * the hex helpers of HexUtil and NfcState. Shadowed IsoDep replies come from a queue, one per
 * transceive, so what is left in the queue shows how many commands were actually sent. Because
 * NfcSession and NfcState keep static state, tearDown resets it after every test.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowIsoDep;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class ApduTest {

    /**
     * Status word 9000, the ISO 7816 success reply.
     */
    static final byte[] OK = {(byte) 0x90, 0x00};

    /**
     * Mock tag with a fixed four-byte id, one given technology and an empty extras bundle for it.
     */
    static Tag tag(int tech) {
        return Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{tech}, new Bundle[]{new Bundle()}, 0L);
    }

    @After
    public void tearDown() {
        // Restores the shared static state; mode goes back to 1, the value the transceive tests
        // expect after a dropped connection.
        NfcState.apduCommands = null;
        NfcState.mode = 1;
        NfcSession.tag = null;
        NfcSession.isoDep = null;
        NfcSession.card = null;
    }

    @Test
    public void runnerSendsEachCommandAndJoinsRepliesWithBars() {
        IsoDep isoDep = ShadowIsoDep.newInstance();
        shadowOf(isoDep).setTransceiveResponseQueue(new LinkedList<>(Arrays.asList(OK, new byte[]{0x6A, (byte) 0x82})));
        NfcState.apduCommands = new String[]{"00A40000023F00", "00B0950000"};
        // Two commands get two queued replies; each reply is hex-encoded and joined with a bar, in
        // command order.
        assertEquals("9000|6A82", ApduRunner.runApduList(isoDep, null, NfcState.apduCommands));
        // The runner leaves the IsoDep disconnected when it returns.
        assertFalse(isoDep.isConnected());
    }

    @Test
    public void runnerStopsSendingAfterAFailedExchangeAndRepeats6F00() {
        IsoDep isoDep = ShadowIsoDep.newInstance();
        Queue<byte[]> replies = new LinkedList<>(Arrays.asList(OK, null, OK));
        shadowOf(isoDep).setTransceiveResponseQueue(replies);
        NfcState.apduCommands = new String[]{"00A4", "00B0", "805C", "8050"};
        // Trace: 00A4 gets 9000, 00B0 meets the null reply and reads 6F00, and 805C and 8050 are
        // never sent and also read 6F00.
        assertEquals("9000|6F00|6F00|6F00", ApduRunner.runApduList(isoDep, null, NfcState.apduCommands));
        // The third queued reply was never consumed, which shows nothing was sent after the
        // failure.
        assertEquals(1, replies.size());
    }

    @Test
    public void readingATagWithoutIsoDepAnswersEmptyAndForgetsTheTag() {
        // An NFC-A-only tag has no IsoDep, so reading answers an empty string and clears
        // NfcSession.tag.
        NfcSession.tag = tag(TagTechnology.NFC_A);
        NfcState.apduCommands = new String[]{"00A4"};
        assertEquals("", NfcSession.readApduCommands(NfcState.apduCommands));
        assertNull(NfcSession.tag);
    }

    @Test
    public void readingSendsTheCallersOwnCommands() {
        NfcSession.tag = tag(TagTechnology.ISO_DEP);
        // the card gives no reply yet, so both of the caller's commands read 6F00
        assertEquals("6F00|6F00", NfcSession.readApduCommands(new String[]{"00A4", "00B0"}));
    }

    @Test
    public void transceiveAsksTheKeptCardReachesTheBlankDesKeyAndDropsTheConnection() throws Exception {
        IsoDep isoDep = ShadowIsoDep.newInstance();
        Queue<byte[]> replies = new LinkedList<>(Arrays.asList(OK));
        shadowOf(isoDep).setTransceiveResponseQueue(replies);
        NfcSession.isoDep = isoDep;
        // Presets a kept, already connected card so transceive reuses it instead of connecting to
        // a tag.
        NfcSession.card = new ApduResponse.IsoDepChannel(isoDep);
        NfcSession.card.connect();
        // Mode 2 is set before the call; the assertions below show it back at 1 after the failure.
        NfcState.mode = 2;
        // the kept connection is asked; its reply is then encrypted with DesCipher.key, which
        // stays blank like the first commit's other secrets, so the call ends in the error answer
        assertEquals("", NfcSession.transceive(new String[]{"805000020B01"}));
        assertTrue(replies.isEmpty());
        // the failed connection is closed and dropped; the next call connects again
        assertFalse(isoDep.isConnected());
        assertNull(NfcSession.isoDep);
        assertEquals(1, NfcState.mode);
    }

    @Test
    public void transceiveOnATagWithoutIsoDepDropsTheConnection() {
        // Without IsoDep there is no card to keep: transceive answers empty, leaves card null and
        // resets mode from 2 to 1.
        NfcSession.tag = tag(TagTechnology.NFC_A);
        NfcState.mode = 2;
        assertEquals("", NfcSession.transceive(new String[]{"8050"}));
        assertNull(NfcSession.card);
        assertEquals(1, NfcState.mode);
    }

    @Test
    public void hexConversionsPadAndAcceptLowerCase() {
        // These bytes cover a leading zero, a single-digit value, a byte with the high bit set and
        // a plain byte, so both padding and sign handling are checked.
        byte[] bytes = {0x00, 0x0F, (byte) 0xA5, 0x7E};
        assertEquals("000FA57E", HexUtil.bytesToHex(bytes));
        assertEquals("000FA57E", NfcState.bytesToHexUpper(bytes));
        assertArrayEquals(bytes, HexUtil.hexToBytes("000fa57e"));
        assertArrayEquals(bytes, NfcState.hexStringToBytes("000fA57E"));
        // Empty input is asymmetric: no bytes give an empty string, but empty hex gives null, not
        // an empty array.
        assertEquals("", HexUtil.bytesToHex(new byte[0]));
        assertNull(HexUtil.hexToBytes(""));
    }
}
