/*
 * Signs out by saving "{}" as PayHelper's user info, clearing its cache, then removing the
 * UserPrefs session keys.
 */
package app.util2;

import android.content.Context;

import app.util.pay.PayHelper;

public class Logout {

    public static void logout(Context context) {

        PayHelper payHelper = new PayHelper(context);
        payHelper.saveUserInfo("{}");
        payHelper.clearCache();

        UserPrefs.getInstance().clearSession();
    }
}
