/*
 * Makes a Robolectric test look as if WeChat is installed, so code that checks for it can run.
 * install clears the recorded values first, then installs the package and registers this provider
 * under the WeChat authority. Afterwards a test reads the static fields to see the last URI and
 * selection arguments that a query sent to the provider.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Installs a WeChat package carrying the WeChat library's own signature constant, and records what
 * the library hands to it through its content provider.
 */
public class FakeWeChat extends ContentProvider {
    /**
     * Static, so a test can read what the provider instance that Robolectric created received.
     */
    public static Uri lastUri;
    public static String[] lastArgs;

    public static void install(Context context) throws Exception {
        lastUri = null;
        lastArgs = null;
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Reading the constant by reflection keeps the installed signature equal to the library's
        // own value.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(context.getPackageManager()).installPackage(weChat);
        Robolectric.setupContentProvider(FakeWeChat.class, "com.tencent.mm.sdk.comm.provider");
    }

    @Override public boolean onCreate() { return true; }
    /**
     * Returns no cursor; a later query overwrites the values an earlier one recorded.
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) { lastUri = uri; lastArgs = args; return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
