package app.util2;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the login password for the request: Base64 of its UTF-8 bytes, without line breaks.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        // This is an encoding that can be reversed, not encryption; "Passw0rd" gives
        // "UGFzc3cwcmQ=".
        return Base64.encodeToString(password.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
