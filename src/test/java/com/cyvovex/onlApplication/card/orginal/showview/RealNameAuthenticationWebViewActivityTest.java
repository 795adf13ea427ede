/*
 * Checks the web view of RealNameAuthenticationWebViewActivity. The cache is cleared during setup,
 * a finish call dispatched by the page closes the screen, and the back button walks back through
 * the web history before it closes the screen. The tests act through the activity's webView field
 * and its Robolectric ShadowWebView.
 */
package com.cyvovex.onlApplication.card.orginal.showview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvovex.onlApplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenticationWebViewActivityTest {

    RealNameAuthenticationWebViewActivity activity;
    ShadowWebView web;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RealNameAuthenticationWebViewActivity.class).setup().get();
        web = shadowOf(activity.webView);
    }

    @Test
    public void pageFinishCallClosesTheScreen() {
        assertTrue(web.wasClearCacheCalled());
        // The finish handler is given empty data and an empty callback id here.
        activity.webView.dispatch("finish", "", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInTheHistoryAndClosesOnItsFirstPage() {
        web.pushEntryToHistory("https://auth.city-transit.example/start");
        web.pushEntryToHistory("https://auth.city-transit.example/face");
        activity.findViewById(R.id.card_real_name_authentication_web_view_back_button).performClick();
        // With two history entries, the first press goes back one page and leaves the screen open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.card_real_name_authentication_web_view_back_button).performClick();
        // On the first page there is no history to go back to, so the second press finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }
}
