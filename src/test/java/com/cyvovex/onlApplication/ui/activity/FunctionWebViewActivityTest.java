/*
 * Exercises the JavaScript bridge of FunctionWebViewActivity. The page's handler calls are
 * simulated with webView.dispatch, and each answer is read back from the last script the activity
 * evaluated, an onJsBridgeResult call carrying the call id. setUp starts TestGateway and opens the
 * activity on PAGE through a DeliverData extra. The handlers tested cover the echo, the app
 * version, opening and closing pages, the update check against the gateway, and position lookups
 * with their permission flow. Position calls may be answered later, so a test first gets null and
 * then reads the same call id again after a fix, a two-second wait or a permission result.
 */
package com.cyvovex.onlApplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestGateway.waitFor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyvovex.onlApplication.entity.DeliverData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import app.util2.UserPrefs;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class FunctionWebViewActivityTest {

    static final String PAGE = "https://web.city-transit.example/pages/bus";
    FunctionWebViewActivity activity;
    /**
     * Counter behind the ids c1, c2 and so on; it starts at zero in every test because JUnit
     * creates a new test instance for each one.
     */
    int calls;
    ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        TestGateway.start();
        DeliverData data = new DeliverData();
        data.setLinkUrl(PAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionWebViewActivity.class)
                .putExtra("deliverData", data);
        activity = Robolectric.buildActivity(FunctionWebViewActivity.class, intent).setup().get();
        web = shadowOf(activity.webView);
    }

    /** Calls a handler as the page does; returns the page's answer to this call, or null. */
    String call(String handler, String data) throws Exception {
        String id = "c" + (++calls);
        // The callback id passed with the handler name and data is what ties a later answer back
        // to this call.
        activity.webView.dispatch(handler, data, id);
        return answer(id);
    }

    String answer(String id) throws Exception {
        // Runs queued main-looper work so that any answer the handler posted is evaluated before
        // the script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        // Only the last evaluated script is visible, so an answer counts only when that script
        // names this id as its first argument; otherwise the call is treated as unanswered.
        if (js == null || !js.contains("(\"" + id + "\",")) {
            return null;
        }
        // 17 is the length of "onJsBridgeResult(". The cut drops that prefix and the closing
        // parenthesis, and the brackets turn the arguments into a JSON array whose second entry is
        // the answer. For example, onJsBridgeResult("c1","x") becomes ["c1","x"], and the method
        // returns x.
        String args = js.substring(js.lastIndexOf("onJsBridgeResult(") + 17, js.length() - 1);
        return new JSONArray("[" + args + "]").getString(1);
    }

    LocationManager locations() {
        // Both location permissions are granted so that the handler can read positions without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void testHandlerEchoesThePageData() throws Exception {
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The test handler answers with its data prefixed by six dashes.
        assertEquals("------hello", call("test", "hello"));
    }

    @Test
    public void appVersionAnswersTheInstalledVersionName() throws Exception {
        // The answer is a JSON object whose version field holds the installed version name.
        assertEquals("1.0", new JSONObject(call("getAppVersion", "")).getString("version"));
    }

    @Test
    public void openAppH5PageOpensANewBridgePage() throws Exception {
        // The handler answers an empty string at once and starts a new FunctionWebViewActivity
        // with the URL in its DeliverData.
        assertEquals("", call("openAppH5Page", "https://web.city-transit.example/pages/card"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://web.city-transit.example/pages/card",
                ((DeliverData) next.getSerializableExtra("deliverData")).getLinkUrl());
    }

    @Test
    public void closeH5PageAnswersAndCloses() throws Exception {
        assertEquals("", call("closeH5Page", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkAppUpdateAnswersAndStoresTheGatewayUpdateUrl() throws Exception {
        assertEquals("", call("checkAppUpdate", ""));
        // The update check completes asynchronously, so the test polls until the gateway's URL has
        // been stored.
        waitFor(() -> !UserPrefs.getInstance().getUpdateUrl().isEmpty());
        assertEquals("https://web.city-transit.example/download/app.apk", UserPrefs.getInstance().getUpdateUrl());
        // With the default installed version code a prompt is shown. The next test raises the code
        // to 2 and none appears, so the choice depends on the installed version code.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void upToDateAppIsNotAskedToUpdate() throws Exception {
        // A version code of 2 makes the app count as current, while the gateway URL is still
        // stored.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        assertEquals("", call("checkAppUpdate", ""));
        waitFor(() -> !UserPrefs.getInstance().getUpdateUrl().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void positionWaitsForTheFirstGpsFix() throws Exception {
        LocationManager manager = locations();
        // No fix is known yet, so the call gets no answer and waits.
        assertNull(call("getPosition", ""));
        shadowOf(manager).simulateLocation(fix("gps", 10.25, 20.5));
        // The first GPS fix answers the waiting call c1 with its lat and lng.
        JSONObject position = new JSONObject(answer("c1"));
        assertEquals(20.5, position.getDouble("lng"), 1e-9);
        assertEquals(10.25, position.getDouble("lat"), 1e-9);
    }

    @Test
    public void networkFixAnswersNewCallsAtOnceAndTheWaitingPageAfterTwoSeconds() throws Exception {
        LocationManager manager = locations();
        shadowOf(manager).setProviderEnabled("network", true);
        assertNull(call("getPosition", ""));
        shadowOf(manager).simulateLocation(fix("network", 10.5, 20.25));
        // A network fix does not answer the waiting call right away.
        assertNull(answer("c1"));
        // A new call is answered at once from the network fix, and after two seconds of looper
        // time the waiting c1 gets the network position as well.
        assertEquals(10.5, new JSONObject(call("getPosition", "")).getDouble("lat"), 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(20.25, new JSONObject(answer("c1")).getDouble("lng"), 1e-9);
    }

    @Test
    public void networkFixAfterTheTwoSecondCheckAnswersTheWaitingPage() throws Exception {
        LocationManager manager = locations();
        shadowOf(manager).setProviderEnabled("network", true);
        assertNull(call("getPosition", ""));
        // Here the two-second check passes before any fix arrives, and the later network fix then
        // answers c1 directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(manager).simulateLocation(fix("network", 10.5, 20.25));
        assertEquals(20.25, new JSONObject(answer("c1")).getDouble("lng"), 1e-9);
    }

    @Test
    public void positionWithoutPermissionAsksForItWaitsAndIsAnsweredEmptyOnRefusal() throws Exception {
        assertNull(call("getPosition", ""));
        // The activity records that a page is waiting while the permission request is open.
        assertTrue(activity.waitingForPosition);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Coarse location is the first permission asked for; the result given back lists two
        // permissions.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A refusal answers the waiting call with an empty string.
        assertEquals("", answer("c1"));
        assertNull(call("getPosition", ""));
        // A new call after a refusal asks for the permission again instead of reusing the earlier
        // refusal.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void getKeyRunsUpToTheHiddenDigestAlgorithm() throws Exception {
        // RequestIdGenerator signs with Md5Util, whose algorithm name the first commit hides (blank)
        assertThrows(RuntimeException.class, () -> activity.webView.dispatch("getKey", "", "c1"));
        // No answer is sent for c1, because the handler threw before replying.
        assertNull(answer("c1"));
    }
}
