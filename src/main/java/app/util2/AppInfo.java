/*
 * Reads the app's version code and name from the package manager and derives a device identifier
 * from ANDROID_ID, caching it in a static field. On any failure the result falls back to "0" or
 * the empty string.
 */
package app.util2;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class AppInfo {

    public static String deviceId = "";

    public static String getVersionCode(Context context) {

        int result = 0;
        try {

            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        return "" + result;
    }

    public static String getVersionName(Context context) {

        String result = "";
        try {

            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * After an exception the cache stays empty, so the next call tries again.
     */
    public static String getDeviceId(Context context) {

        String result = "";
        try {

            if (deviceId.equals("")) {

                String androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Both halves of the UUID come from one 32-bit hash: the high half sign-extends it
                // and the low half shifts it up 32 bits. A hash of 1 gives
                // 00000000-0000-0001-0000-000100000000.
                result = new UUID(androidid.hashCode(), ((long) androidid.hashCode() << 32)).toString();
                deviceId = result;
            } else {

                result = deviceId;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }
}
