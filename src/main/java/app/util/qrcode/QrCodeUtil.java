/*
 * Draws text as a QR code bitmap and turns that bitmap into one line of Base64 PNG data;
 * ResponseDecoder chains the two to build an image data URI.
 */
package app.util.qrcode;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap generateQrBitmap(String qrCodeContent) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        // ISO-8859-1 maps each character to one byte, matching how ResponseDecoder turns decoded
        // bytes into this string.
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        // ZXing may return a matrix larger than 1000 by 1000 when the content needs more room, so
        // the size is read back from the matrix.
        BitMatrix matrix = new MultiFormatWriter().encode(qrCodeContent, BarcodeFormat.QR_CODE, 1000, 1000, hints);

        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are row-major: with a width of 1000, the module at x 3 and y 2 goes to index 2 *
        // 1000 + 3 = 2003.
        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    // Opaque black for set modules and opaque white for the rest, in ARGB order.
                    data[y * w + x] = 0xff000000;
                } else {
                    data[y * w + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;

    }

    /**
     * Returns null for a null bitmap or when writing fails; otherwise Base64 of the PNG bytes.
     */
    public static String toBase64(Bitmap qrCode) {
        ByteArrayOutputStream baos = null;
        String qrCodeBase64 = null;
        try {
            if (null != qrCode) {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect here.
                qrCode.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                qrCodeBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != baos) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Base64.DEFAULT breaks lines every 76 characters; removing the newlines gives one line
        // that can be placed in a data URI.
        return qrCodeBase64 == null ? null : qrCodeBase64.replace("\n", "");
    }
}
