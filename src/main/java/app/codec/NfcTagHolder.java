/*
 * Static tag slot that ApduRunner clears on connect failure; loading the class builds and discards
 * an IntentFilter.
 */
package app.codec;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

public class NfcTagHolder {

    public static Parcelable tag;

    static {
        try {
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*");
        } catch (Exception e) {
        }
    }

}
