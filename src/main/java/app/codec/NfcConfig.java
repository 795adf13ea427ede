package app.codec;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

public class NfcConfig {

    // foreground dispatch of WebActivity: any tag that speaks IsoDep
    public static IntentFilter[] intentFilters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    /**
     * A tag matches the ACTION_TECH_DISCOVERED filter when its tech list includes IsoDep.
     */
    public static String[][] techLists = new String[][]{new String[]{IsoDep.class.getName()}};
}
