/*
 * Returns the static appKey, which RequestIdGenerator mixes into each signed request ID.
 */
package app.util2;

public class AppKey {

    public static String appKey = "YOUR_APP_KEY";

    public static String getAppKey() {

        return appKey;
    }
}
