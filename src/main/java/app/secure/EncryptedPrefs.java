/*
 * Thin wrapper over one private SharedPreferences file named by PREFS_NAME. getInstance builds a
 * new wrapper on every call, but all of them share that file. putString commits in the background
 * with apply, while later reads in the same process see the value at once.
 */
package app.secure;

import android.content.Context;
import android.content.SharedPreferences;

// plain SharedPreferences: the code holds no key to encrypt the values with
public class EncryptedPrefs {

    public static final String PREFS_NAME = "EncryptedPrefs";

    public SharedPreferences prefs;

    public EncryptedPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static EncryptedPrefs getInstance(Context context) {
        return new EncryptedPrefs(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
