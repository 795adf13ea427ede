/*
 * Carries a payment result code back into the web page. JavaSctiptMethods.sendAttach stores the
 * pending request and activity here, and the JavaSctiptMethods constructor stores the WebView.
 * getSdkWXPayInitiator later checks the stored initiator marker and, when it matches, clears it
 * and reports status 101 or 102 to the page.
 */
package com.sydeNia.Vfuchong;

import android.app.Activity;
import android.webkit.WebView;

import app.codec.ConfigConstants;
import app.secure.EncryptedPrefs;

public class WechatPayInfo {
    private static String TAG = WechatPayInfo.class.getSimpleName();
    public static String str;
    public static WebView webView;
    public static Activity act;

    /**
     * Returns true only when the marker matched, even if no page update was sent because a static
     * was null; errCode 0 maps to 101 and any other value to 102.
     */
    public static boolean getSdkWXPayInitiator(int errCode) {
        EncryptedPrefs encryptedPrefs;
        String value;
        boolean data;
        if (act == null) {
            data = false;
        } else {
            encryptedPrefs = EncryptedPrefs.getInstance(act);
            value = encryptedPrefs.getString(ConfigConstants.initiatorName, "");

            if ("vfc".equals(value)) {
                // The marker is cleared first, so a second call for the same result returns false.
                EncryptedPrefs.getInstance(act).putString(ConfigConstants.initiatorName, "");
                data = true;

                if (webView != null && act != null && str != null) {
                    JavaSctiptMethods javaSctiptMethods = new JavaSctiptMethods(act, webView);

                    if (errCode == 0) {
                        javaSctiptMethods.wechatePayBack(str, 101);
                    } else {
                        javaSctiptMethods.wechatePayBack(str, 102);
                    }
                }
            } else {
                data = false;
            }
        }


        return data;
    }

}
