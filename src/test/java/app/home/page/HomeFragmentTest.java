/*
 * Robolectric tests of HomeFragment against TestGateway. They cover the banner sections built from
 * the server's layout data, the theme and top-bar title it stores, pull-to-refresh, the routes of
 * the message and customer-service buttons, and the logged-in or logged-out header. Each test
 * hosts a fresh HomeFragment in a plain FragmentActivity. Because the banner loads asynchronously,
 * the tests poll with waitFor until the expected views appear.
 */
package app.home.page;

import static testutil.TestGateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.cyvovex.onlApplication.entity.DeliverData;
import com.cyvovex.onlApplication.entity.FrontDataType;
import com.cyvovex.onlApplication.ui.activity.FunctionWebViewActivity;
import com.cyvovex.onlApplication.ui.activity.LoginActivity;
import com.cyvovex.onlApplication.ui.view.AdvertisementLinearLayout;
import com.cyvovex.onlApplication.ui.view.BaseFunctionLinearLayout;
import com.cyvovex.onlApplication.ui.view.HotRecommendLinearLayout;
import com.cyvovex.onlApplication.ui.view.MenuLinearLayout;
import com.cyvovex.onlApplication.ui.view.NewsInformationLinearLayout;
import com.cyvovex.onlApplication.ui.view.NoticeAnnouncementLinearLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiRepository;
import app.util2.PasswordEncoder;
import app.util2.UserPrefs;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    FragmentActivity activity;
    HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // Started before open(), since the fragment requests its banner as soon as it is shown.
        TestGateway.start();
    }

    void open() {
        // The activity is created before the fragment is added so its content frame exists;
        // commitNow attaches the fragment synchronously, then start, resume and visible run its
        // lifecycle and lay out its views.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        activity = controller.get();
        home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        controller.start().resume().visible();
    }


    /**
     * Every block is expected to carry LinearLayout params; any other kind fails the cast.
     */
    static int topMargin(View view) {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Test
    public void buildsEachSectionOfTheHomeBannerAndStoresTheHeadAsTheme() throws Exception {
        open();
        // Five content blocks means the default banner response has been applied.
        waitFor(() -> home.contentLayout.getChildCount() == 5);
        // Expected view class of each block of the default response, in display order.
        Class<?>[] order = {BaseFunctionLinearLayout.class, MenuLinearLayout.class, HotRecommendLinearLayout.class,
                NoticeAnnouncementLinearLayout.class, NewsInformationLinearLayout.class};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], home.contentLayout.getChildAt(i).getClass());
        }
        ListView notices = ((NoticeAnnouncementLinearLayout) home.contentLayout.getChildAt(3)).listView;
        // The notice list inside the scroll view must lay out every row with a real height, which
        // depends on the bounded onMeasure of NoticeAnnouncementLinearLayout.
        assertEquals(notices.getAdapter().getCount(), notices.getChildCount());
        for (int i = 0; i < notices.getChildCount(); i++) {
            assertTrue(notices.getChildAt(i).getHeight() > 0);
        }
        // The advertisement block goes into its own container, not into contentLayout.
        assertEquals(1, home.adLayout.getChildCount());
        assertTrue(home.adLayout.getChildAt(0) instanceof AdvertisementLinearLayout);
        // hor-list is the top bar: its first element names the page
        assertEquals(View.VISIBLE, home.topBarLayout.getVisibility());
        assertEquals("城市公交", home.titleText.getText().toString());
        // The response's head value is stored as the theme color.
        assertEquals("#2F7CF6", UserPrefs.getInstance().getThemeColor());
        // top_limit: 0 gives no margin, 1 gives 20px, -1 is not applied to the base-function block
        assertEquals(0, topMargin(home.adLayout.getChildAt(0)));
        assertEquals(0, topMargin(home.contentLayout.getChildAt(0)));
        assertEquals(20, topMargin(home.contentLayout.getChildAt(1)));
    }

    @Test
    public void dropsOtherSystemTypesSkipsEmptyAndUnknownSectionsAndPullsOtherBlocksUp() throws Exception {
        open();
        waitFor(() -> home.contentLayout.getChildCount() == 5);
        // Gson reads this relaxed JSON, with single quotes and unquoted keys, because fromJson
        // parses leniently.
        String json = "{head:'#123456',body:["
                + "{css_type:'html-modules',top_limit:'-1',elements:[" + element("1") + "," + element("2") + "," + element("3") + "]},"
                + "{css_type:'news-list',top_limit:'1',elements:[" + element("0") + "]},"
                + "{css_type:'other',top_limit:'1',elements:[" + element("1") + "]}]}";
        // Calling showBanner directly replaces the five blocks from the first load.
        home.showBanner(new Gson().fromJson(json, FrontDataType.class));
        // Trace: html-modules keeps types 1 and 2 and drops 3, news-list loses its only element of
        // type 0 and is skipped as empty, and the css_type other is unknown, so one block remains.
        assertEquals(1, home.contentLayout.getChildCount());
        MenuLinearLayout menu = (MenuLinearLayout) home.contentLayout.getChildAt(0);
        assertEquals(2, menu.recyclerView.getAdapter().getItemCount());
        // top_limit -1 on a menu block gives a margin of -20, pulling it up under the block above.
        assertEquals(-20, topMargin(menu));
        // no hor-list block this time: the top bar and its title are cleared
        assertEquals(View.GONE, home.topBarLayout.getVisibility());
        assertEquals("", home.titleText.getText().toString());
    }

    /**
     * One element in the same relaxed JSON, named e followed by its system type, with a blank icon
     * and link.
     */
    static String element(String systemType) {
        return "{element_name:'e" + systemType + "',icon_url:'',link_type:'1',link_url:'',is_login:'0',system_type:'" + systemType + "'}";
    }

    @Test
    public void pullToRefreshLoadsTheBannerAgain() throws Exception {
        open();
        waitFor(() -> home.contentLayout.getChildCount() == 5);
        // Clears the blocks and the theme so the reload shows up in both.
        home.contentLayout.removeAllViews();
        UserPrefs.getInstance().setThemeColor("");
        long t = SystemClock.uptimeMillis();
        // A down, a 3000px downward move and an up at the same x, all stamped with time t, form
        // the pull gesture on the scroll view.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 3000}, {MotionEvent.ACTION_UP, 3000}}) {
            home.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 10, step[1], 0));
        }
        // The gesture sets refreshing synchronously, before the reload arrives.
        assertTrue(home.refreshView.refreshing);
        waitFor(() -> home.contentLayout.getChildCount() == 5);
        assertEquals("#2F7CF6", UserPrefs.getInstance().getThemeColor());
        // the header hides again once its timer has run
        waitFor(() -> !home.refreshView.refreshing);
    }

    @Test
    public void messageIconAndCustomerServiceRoute() throws Exception {
        open();
        // When logged out, the message icon opens LoginActivity.
        home.messageButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Customer service opens the call-center page in FunctionWebViewActivity, and the floating
        // button below leads to the same page.
        home.serviceButton.performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionWebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("https://web.city-transit.example/pages/callCenter/callCenter",
                ((DeliverData) service.getSerializableExtra("deliverData")).getLinkUrl());
        home.floatingServiceButton.performClick();
        assertEquals("https://web.city-transit.example/pages/callCenter/callCenter",
                ((DeliverData) shadowOf(activity).getNextStartedActivity().getSerializableExtra("deliverData")).getLinkUrl());

        // With the login flag set, the same icon opens the message page instead.
        UserPrefs.getInstance().setLogin(true);
        home.messageButton.performClick();
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionWebViewActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("https://web.city-transit.example/pages/message/message",
                ((DeliverData) messages.getSerializableExtra("deliverData")).getLinkUrl());
    }

    @Test
    public void loggedInLayoutsFollowTheSessionAndTheMessageFlagIsRead() throws Exception {
        // Logs in through the gateway with login_type 2, a mobile number and the encoded password,
        // then stores the returned authorization as the token, a user id and the login flag before
        // the fragment opens.
        Map<String, String> params = new HashMap<>();
        params.put("login_type", "2");
        params.put("mobile", "13800138000");
        params.put("password", PasswordEncoder.encode("Passw0rd"));
        UserPrefs.getInstance().setToken(ApiRepository.getInstance().login(params).execute().body().getData().getAuthorization());
        UserPrefs.getInstance().setUserId("100001");
        UserPrefs.getInstance().setLogin(true);
        open();
        assertEquals(View.VISIBLE, home.loggedInLayout.getVisibility());
        assertEquals(View.GONE, home.loggedOutLayout.getVisibility());
        // the gateway holds two unread messages for this user
        waitFor(() -> UserPrefs.getInstance().isMessage());

        // After the session is cleared, hiding and showing the fragment is enough for the header
        // to follow the new state; the lifecycle is not restarted.
        UserPrefs.getInstance().clearSession();
        activity.getSupportFragmentManager().beginTransaction().hide(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(home).commitNow();
        assertEquals(View.GONE, home.loggedInLayout.getVisibility());
        assertEquals(View.VISIBLE, home.loggedOutLayout.getVisibility());
    }
}
