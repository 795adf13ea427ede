// Stand-in for the bank pay SDK's PayApiFactory (not served by any registry): the bank app is never installed, nothing is paid.
package paysdk;

import android.app.Activity;

public class PayApiFactory {

    public static PayApi create(Activity activity, String appId) {
        return new PayApi() {
            @Override
            public boolean isAppInstalled() {
                return false;
            }

            @Override
            public void sendRequest(PayRequest request) {
            }
        };
    }

    public static void destroy() {
    }
}
