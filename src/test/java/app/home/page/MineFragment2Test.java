/*
 * Robolectric tests of MineFragment2, hosted in a bare FragmentActivity and talking to the test
 * gateway. Each test sets UserPrefs, calls open(), and then reads the fragment's views.
 * showAgain() runs the hide/show cycle after which the fragment shows preference changes made
 * since open(). The tests cover the logged-out texts, panels built from FrontDataType JSON, the
 * real-name level display and logout.
 */
package app.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.cyvovex.onlApplication.entity.FrontDataType;
import com.cyvovex.onlApplication.ui.activity.LoginActivity;
import com.cyvovex.onlApplication.ui.view.AboutLinearLayout;
import com.cyvovex.onlApplication.ui.view.MyFunctionLinearLayout;
import com.cyvovex.onlApplication.ui.view.SecurityCenterLinearLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util2.UserPrefs;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class MineFragment2Test {
    FragmentActivity activity;
    MineFragment2 mine;

    @Before
    public void setUp() throws Exception {
        // Starts the test gateway before every test, so the fragment's network calls get answers.
        TestGateway.start();
    }

    void open() {
        // Only create() runs here, so the fragment is added before start and resume. commitNow
        // attaches it at once, and then start().resume().visible() takes it through the full
        // lifecycle of a shown screen.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        activity = controller.get();
        mine = new MineFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        controller.start().resume().visible();
    }

    /** Hidden and shown again, as MainActivity switches tabs. */
    void showAgain() {
        activity.getSupportFragmentManager().beginTransaction().hide(mine).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(mine).commitNow();
    }

    /**
     * Call before open() so the fragment finds a logged-in session on its first show. The level is
     * a string, and these tests use "1", "2" and "3".
     */
    void logIn(String level) {
        UserPrefs.getInstance().setLogin(true);
        UserPrefs.getInstance().setPhone("13900139000");
        UserPrefs.getInstance().setToken("token");
        UserPrefs.getInstance().setRealNameLevel(level);
    }

    /**
     * The cast holds only for views with LinearLayout params, which is how the panels in
     * functionContainer are laid out. Any other view would throw ClassCastException here.
     */
    static int topMargin(View view) {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Test
    public void loggedOutShowsLoginTextsAndBuildsThePanelsOfItsBanner() throws Exception {
        open();
        assertEquals("请登录", mine.loginButton.getText().toString());
        assertEquals("请登录", mine.userNameText.getText().toString());
        assertEquals(View.VISIBLE, mine.arrowIcon.getVisibility());
        // The banner arrives asynchronously. The loop polls up to 100 times at 50 ms, about 5 s,
        // and idles the main looper each round so posted callbacks run. It stops as soon as the
        // first panel appears.
        for (int i = 0; i < 100 && mine.functionContainer.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The gateway's banner gives three panels, in this class order, with top margins of 0 and
        // then 30, and the header takes the colour of the banner's head.
        assertEquals(3, mine.functionContainer.getChildCount());
        Class<?>[] order = {MyFunctionLinearLayout.class, SecurityCenterLinearLayout.class, AboutLinearLayout.class};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], mine.functionContainer.getChildAt(i).getClass());
        }
        assertEquals(0, topMargin(mine.functionContainer.getChildAt(0)));
        assertEquals(30, topMargin(mine.functionContainer.getChildAt(1)));
        assertEquals(Color.parseColor("#2F7CF6"), ((ColorDrawable) mine.headerLayout.getBackground()).getColor());
    }

    @Test
    public void unknownPanelsAreSkippedAndTopLimitsSetTheMargin() {
        open();
        // Gson reads this lenient, single-quoted JSON. Every panel gets this same one element.
        String element = "{element_name:'e',icon_url:'',link_type:'1',link_url:'',is_login:'0',system_type:'1'}";
        String json = "{head:'#000000',body:[{css_type:'html-gy',top_limit:'-1',elements:[" + element + "]},"
                + "{css_type:'html-other',top_limit:'1',elements:[" + element + "]},"
                + "{css_type:'html-aqzx',top_limit:'2',banner_name:'b',elements:[" + element + "]}]}";
        // Panels are html-gy with top_limit -1, an unknown css_type with 1, and html-aqzx with 2.
        // The unknown one is dropped, which leaves two children.
        mine.showBanner(new Gson().fromJson(json, FrontDataType.class));
        assertEquals(2, mine.functionContainer.getChildCount());
        // top_limit -1 becomes a top margin of -30.
        assertEquals(-30, topMargin(mine.functionContainer.getChildAt(0)));
        // a top_limit other than 1, 0 and -1 keeps the default layout
        assertEquals(0, topMargin(mine.functionContainer.getChildAt(1)));
        assertTrue(mine.functionContainer.getChildAt(1) instanceof SecurityCenterLinearLayout);
    }

    @Test
    public void loggedInShowsPhoneLogoutAndTheRealNameLevel() {
        logIn("1");
        open();
        assertEquals("退出登录", mine.loginButton.getText().toString());
        assertEquals("13900139000", mine.userNameText.getText().toString());
        assertEquals(View.GONE, mine.arrowIcon.getVisibility());
        assertEquals("初级实名", mine.statusText.getText().toString());
        // The security layout stays hidden while the message flag in UserPrefs is unset.
        assertEquals(View.GONE, mine.securityLayout.getVisibility());

        // A new level shows only after the next hide/show. Level "2" is shown as "OCR".
        UserPrefs.getInstance().setRealNameLevel("2");
        showAgain();
        assertEquals("OCR", mine.statusText.getText().toString());
        UserPrefs.getInstance().setRealNameLevel("3");
        // With the message flag set, the next show makes the security layout visible.
        UserPrefs.getInstance().setMessage(true);
        showAgain();
        assertEquals("高级实名", mine.statusText.getText().toString());
        assertEquals(View.VISIBLE, mine.securityLayout.getVisibility());
        // a blank level leaves the last text
        UserPrefs.getInstance().setRealNameLevel("");
        showAgain();
        assertEquals("高级实名", mine.statusText.getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndShowsTheLoggedOutState() {
        // The session has both a message flag and a theme colour, so logout can be seen to clear
        // the first and keep the second.
        logIn("3");
        UserPrefs.getInstance().setMessage(true);
        UserPrefs.getInstance().setThemeColor("#2F7CF6");
        open();
        // While logged in, tapping the name opens nothing.
        mine.userNameText.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // When logged in, the login button logs out. It clears the login flag, token, phone and
        // message flag, shows the logged-out texts, and starts no activity.
        mine.loginButton.performClick();
        assertFalse(UserPrefs.getInstance().isLogin());
        assertEquals("", UserPrefs.getInstance().getToken());
        assertEquals("", UserPrefs.getInstance().getPhone());
        assertFalse(UserPrefs.getInstance().isMessage());
        assertEquals("#2F7CF6", UserPrefs.getInstance().getThemeColor());
        assertEquals("请登录", mine.loginButton.getText().toString());
        assertEquals(View.VISIBLE, mine.arrowIcon.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // logged out, the same button, the name and the setting icon open the login screen
        for (View view : new View[]{mine.loginButton, mine.userNameText, mine.settingIcon}) {
            view.performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop checks only the
            // intent from its own click.
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
