/*
 * Holds the current tag and a recharge connection as shared static state. readApduCommands runs a
 * list through ApduRunner on a connection opened for that call. transceive opens isoDep and card
 * once and reuses them on later calls until a send fails. Each transceive response is hex-encoded,
 * DES-encrypted with DesCipher.key and joined by "|"; a failed connect or send returns "" and sets
 * NfcState.mode back to 1.
 */
package app.codec;

import android.content.res.Resources;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;
import android.text.TextUtils;

public class NfcSession {

    public static Parcelable tag;
    public static IsoDep isoDep = null;
    public static ApduResponse.IsoDepChannel card = null;
    public static Resources resources;

    public static String readApduCommands(String[] apduCommands) {
        String rt = "";
        try {
            rt = ApduRunner.runApduList(IsoDep.get((Tag) tag), resources, apduCommands);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }

    public static String transceive(String[] apduCommands) {
        Tag nfcTag = (Tag) tag;
        // A connection is made only when either reference is missing, as after disconnectTag or an
        // earlier failure.
        if (isoDep == null || card == null) {
            isoDep = IsoDep.get(nfcTag);
            card = new ApduResponse.IsoDepChannel(isoDep);
            try {
                card.connect();
            } catch (Exception e) {
                e.printStackTrace();
                isoDep = null;
                card = null;
                NfcState.mode = 1;
                return "";
            }
        }
        String resultString = "";
        try {
            // An empty command array returns "" without sending anything, which callers report as
            // code 000001.
            for (int i = 0; i < apduCommands.length; i++) {
                String command = apduCommands[i];
                byte[] data = isoDep.transceive(NfcState.hexStringToBytes(command));
                String response = HexUtil.bytesToHex(data);
                response = DesCipher.encrypt(response, DesCipher.key);
                if (!TextUtils.isEmpty(resultString)) {
                    resultString = resultString + "|" + response;
                } else {
                    resultString = "" + response;
                }
            }
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
            // the next call connects again instead of reusing a failed connection
            card.close();
            isoDep = null;
            card = null;
        }
        NfcState.mode = 1;
        return "";
    }

}
