/*
 * Helpers for service responses: time stamps in the fixed yyyyMMddHHmmss form, built, compared and
 * shifted by days, and a Base64 payload turned into a QR code PNG data URI through QrCodeUtil. All
 * date methods share one formatter, so parsing and formatting use the same pattern.
 */
package app.util.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import okio.ByteString;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ResponseDecoder {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * True only when date1 is strictly later; equal times give false. Both strings must match the
     * pattern, or a ParseException is thrown.
     */
    public static boolean isAfter(String date1, String date2) throws ParseException {
        Date date1Before = dateFormat.parse(date1);
        Date date2After = dateFormat.parse(date2);
        return date1Before.after(date2After);
    }

    public static String toDataUri(String input) throws WriterException {

        // The input must be valid Base64; okio returns null for other input, and toByteArray then
        // fails.
        byte[] decoded = ByteString.decodeBase64(input).toByteArray();
        // Decoding the bytes as ISO-8859-1 maps each byte to one character, so the QR writer,
        // which uses the same charset, encodes the original bytes.
        Bitmap qrImage = QrCodeUtil.generateQrBitmap(new String(decoded, Charset.forName("iso8859-1")));
        String qrCodeBase64 = QrCodeUtil.toBase64(qrImage);

        return "data:image/png;base64," + qrCodeBase64;
    }

    public static String now() {

        return dateFormat.format(new Date());
    }


    /**
     * A string of only whitespace counts as blank, as does null.
     */
    public static boolean isNotBlank(String str) {
        //noinspection RedundantIfStatement
        if (str == null || str.trim().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public static String getDateTwoDaysBefore(String input) throws ParseException {

        Date date = dateFormat.parse(input);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across month and year boundaries and keeps the time of day.
        calendar.add(Calendar.DATE, -2);
        return dateFormat.format(calendar.getTime());
    }

    public static String getDateThirtyDaysAhead() {
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Counts from the current time, so the result keeps the time of day as well as the date.
        calendar.add(Calendar.DATE, 30);
        return dateFormat.format(calendar.getTime());
    }
}
