/*
 * Checks with Robolectric that the login screen opens on the first of two tabs, for code and
 * password login. It also checks that selecting a tab moves the pager and attaches that tab's
 * fragment, and that the back control finishes the activity.
 */
package com.cyvovex.onlApplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util2.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Clears the shared UserPrefs singleton before each test, so preferences set by one test
        // do not carry into the next.
        UserPrefs.instance = null;
        // the home screen stores the theme colour that the tab indicator takes
        UserPrefs.getInstance().setThemeColor("#2F7CF6");
    }

    @Test
    public void showsCodeAndPasswordTabsAndBackCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("验证码登录", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("密码登录", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.loginFragment.isAdded());
        // The password fragment is checked only after its tab is selected and the pager has moved
        // to page 1.
        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.passwordLoginFragment.isAdded());

        // Checked before the click, so the later assertion shows that the click, not setup,
        // finished the activity.
        assertFalse(activity.isFinishing());
        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }
}
