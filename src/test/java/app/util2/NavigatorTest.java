/*
 * Checks how Navigator.routeLink turns its arguments into a started screen or a WeChat
 * mini-program call, and that openBrowser views the update URL stored in UserPrefs. In these tests
 * a first argument of "1" requires login, and the third argument picks the kind of target. setUp
 * drops the UserPrefs singleton and clears its session, so every test starts logged out.
 * startedPage pops the next started Intent, checks its target class and returns the link URL from
 * its DeliverData extra.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvovex.onlApplication.entity.DeliverData;
import com.cyvovex.onlApplication.ui.activity.FunctionWebViewActivity;
import com.cyvovex.onlApplication.ui.activity.LoginActivity;
import com.sydeNia.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testutil.FakeWeChat;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    Activity activity;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        // Nulling the field makes getInstance build a fresh instance, so state set by other tests
        // is gone.
        UserPrefs.instance = null;
        UserPrefs.getInstance().clearSession();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
    }

    String startedPage(Class<?> expected) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        DeliverData data = (DeliverData) intent.getSerializableExtra("deliverData");
        // Returns null when the Intent carries no DeliverData, which is what these tests expect
        // for the login and top-up screens.
        return data == null ? null : data.getLinkUrl();
    }

    @Test
    public void loginGateSendsLoggedOutUsersToLoginOnly() {
        Navigator.routeLink("1", activity, "1", "https://web.city-transit.example/pages/card");
        // The login screen is started without the link, and nothing else is started after it.
        assertNull(startedPage(LoginActivity.class));
        assertNull(shadow.getNextStartedActivity());
        UserPrefs.getInstance().setLogin(true);
        // Once logged in, the same call opens the web page and passes the link through unchanged.
        Navigator.routeLink("1", activity, "1", "https://web.city-transit.example/pages/card");
        assertEquals("https://web.city-transit.example/pages/card", startedPage(FunctionWebViewActivity.class));
    }

    @Test
    public void miniProgramLinkHandsPathUserNameAndAppIdToWeChat() throws Exception {
        FakeWeChat.install(activity);
        // The user_name and app_id query values are taken out and the part before '?' becomes the
        // page path. FakeWeChat records the arguments in the order app id, user name, path.
        Navigator.routeLink("0", activity, "2", "pages/index?user_name=gh_7a1c&app_id=wx5e2f");
        assertEquals("wx5e2f", FakeWeChat.lastArgs[0]);
        assertEquals("gh_7a1c", FakeWeChat.lastArgs[1]);
        assertEquals("pages/index", FakeWeChat.lastArgs[2]);
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void miniProgramLinkWithoutQueryThrows() {
        // Without a '?' the cutting of the link fails with StringIndexOutOfBoundsException, which
        // escapes routeLink.
        Navigator.routeLink("0", activity, "2", "pages/index");
    }

    @Test
    public void sdkLinkOpensTheTopUpPageOnlyForVfcpaysdk() {
        Navigator.routeLink("0", activity, "4", "othersdk");
        // A type-1 link that is only whitespace opens nothing either.
        Navigator.routeLink("0", activity, "1", " ");
        assertNull(shadow.getNextStartedActivity());
        Navigator.routeLink("0", activity, "4", "vfcpaysdk");
        // The top-up page is WebActivity, and it is started without DeliverData.
        assertNull(startedPage(WebActivity.class));
    }

    @Test
    public void browserOpensTheStoredUpdateUrl() {
        UserPrefs.getInstance().setUpdateUrl("https://web.city-transit.example/download/app.apk");
        Navigator.openBrowser(activity);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://web.city-transit.example/download/app.apk", intent.getDataString());
    }
}
