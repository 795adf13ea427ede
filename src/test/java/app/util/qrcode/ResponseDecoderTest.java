/*
 * Tests the static helpers of ResponseDecoder. toDataUri turns Base64 token text into a PNG QR
 * code inside a data URI, and the date helpers compare, shift and produce fourteen-digit
 * year-month-day-hour-minute-second timestamps. The QR test closes the loop by decoding the PNG
 * with ImageIO and ZXing's QRCodeReader, which checks the whole chain from token bytes to image
 * and back.
 */
package app.util.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ResponseDecoderTest {

    private static final String PREFIX = "data:image/png;base64,";

    @Test
    public void dataUriHoldsQrPngOfTheTokenBytesUnchanged() throws Exception {
        // The token includes a zero byte, bytes at and above 0x80 and a line feed, all of which
        // would be lost by an encoding that remaps or strips them.
        byte[] token = {0x00, 0x41, 0x7f, (byte) 0x80, (byte) 0xa9, (byte) 0xff, 0x0a};
        String uri = ResponseDecoder.toDataUri(Base64.encodeToString(token, Base64.NO_WRAP));

        assertTrue(uri.startsWith(PREFIX));
        // The embedded Base64 must be unwrapped, because a newline would break the data URI.
        assertFalse(uri.contains("\n"));
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(
                Base64.decode(uri.substring(PREFIX.length()), Base64.DEFAULT)));
        int w = png.getWidth();
        int h = png.getHeight();
        // Reads packed ARGB ints row by row, which is the layout RGBLuminanceSource takes.
        int[] pixels = png.getRGB(0, 0, w, h, null, 0, w);
        String text = new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.CHARACTER_SET, "ISO-8859-1")).getText();
        assertArrayEquals(token, text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void dataUriOfTextThatIsNotBase64Fails() {
        // The test pins the exception type: text that is not Base64 ends in a
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> ResponseDecoder.toDataUri("not base64!"));
    }

    @Test
    public void isAfterIsStrictAndFailsOnTextThatIsNoDate() throws Exception {
        // Timestamps one second apart across midnight still count as after.
        assertTrue(ResponseDecoder.isAfter("20240102000000", "20240101235959"));
        // Equal timestamps are not after each other, so the comparison is strict.
        assertFalse(ResponseDecoder.isAfter("20240101120000", "20240101120000"));
        assertFalse(ResponseDecoder.isAfter("20240101115959", "20240101120000"));
        assertThrows(ParseException.class, () -> ResponseDecoder.isAfter("tomorrow", "20240101000000"));
    }

    @Test
    public void twoDaysBeforeRollsBackAcrossMonthAndYear() throws Exception {
        // Two days before 1 January 2023 at 08:30 is 30 December 2022 at 08:30, so the year rolls
        // back and the time of day is kept.
        assertEquals("20221230083000", ResponseDecoder.getDateTwoDaysBefore("20230101083000"));
        // 2024 is a leap year, so going back two days from 1 March passes 29 February and lands on
        // 28 February.
        assertEquals("20240228000000", ResponseDecoder.getDateTwoDaysBefore("20240301000000"));
        assertThrows(ParseException.class, () -> ResponseDecoder.getDateTwoDaysBefore(""));
    }

    @Test
    public void keysExpireThirtyDaysFromNow() throws Exception {
        // Both strings are parsed with the same dateFormat, so they are compared at the format's
        // second resolution.
        long now = ResponseDecoder.dateFormat.parse(ResponseDecoder.now()).getTime();
        long ahead = ResponseDecoder.dateFormat.parse(ResponseDecoder.getDateThirtyDaysAhead()).getTime();
        long hours = TimeUnit.MILLISECONDS.toHours(ahead - now);
        // One hour of slack on each side of 720 hours covers a daylight-saving shift within the
        // thirty days.
        assertTrue(hours >= 30 * 24 - 1 && hours <= 30 * 24 + 1);
    }

    @Test
    public void whitespaceOnlyCountsAsBlank() {
        assertFalse(ResponseDecoder.isNotBlank(null));
        assertFalse(ResponseDecoder.isNotBlank(" \t\n"));
        // Text with any character other than whitespace counts as not blank, even when padded.
        assertTrue(ResponseDecoder.isNotBlank(" 0 "));
    }
}
