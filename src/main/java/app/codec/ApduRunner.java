/*
 * Sends a list of hex APDU commands over one IsoDep connection and returns the responses joined by
 * "|", one entry per command. If connecting throws, both NfcSession.tag and NfcTagHolder.tag are
 * cleared and an empty string is returned, so later callers see no tag. The connection is closed
 * once the list is done.
 */
package app.codec;

import android.content.res.Resources;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import java.io.IOException;

public class ApduRunner {

    public static String runApduList(IsoDep tag, Resources resources, String[] apdu_list) {
        String resultString = "";
        ApduResponse.IsoDepChannel card = new ApduResponse.IsoDepChannel(tag);

        try {
            card.connect();
        } catch (IOException e) {
            e.printStackTrace();
            NfcSession.tag = null;
            NfcTagHolder.tag = null;
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
            NfcSession.tag = null;
            NfcTagHolder.tag = null;
            return resultString;
        }

        // after a 6F00 response the remaining commands are not sent and repeat that response
        boolean keepSending = true;
        String response = "";
        for (int i = 0; i < apdu_list.length; i++) {
            String command = apdu_list[i];
            if (keepSending) {
                ApduResponse apduResponse = card.transmitHex(command);
                if ("6F00".equals(apduResponse.toString())) {
                    keepSending = false;
                }
                response = apduResponse.toString();
            }

            // The separator is added only once something has been collected. For three commands
            // answered 9000 and then 6F00, the result is "9000|6F00|6F00".
            if (!TextUtils.isEmpty(resultString)) {
                resultString = resultString + "|" + response;
            } else {
                resultString = "" + response;
            }
        }
        card.close();
        return resultString;
    }

}
