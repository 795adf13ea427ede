/*
 * Exercises WebActivity's page bridge under Robolectric. The page helper calls a named method
 * through webView.invoke and idles the main looper. Tests check the title, the close button, NFC
 * settings and finishing, and that calls from a page on another host are ignored. Others cover the
 * mixed-content setting, that only the back key calls goBack, an NFC command whose signature does
 * not verify, and the network error layout toggled by connectivity broadcasts. tearDown resets the
 * static NfcState fields a test may change.
 */
package com.sydeNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.codec.NfcState;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    WebActivity activity;
    ShadowWebView web;

    @Before
    public void setUp() {
        // Built fresh for each test; setup loads homeUrl into the WebView.
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        web = shadowOf(activity.webView);
    }

    @After
    public void tearDown() {
        // NfcState is static, so mode goes back to 1 and the commands are cleared for the next
        // test.
        NfcState.mode = 1;
        NfcState.apduCommands = null;
    }

    /**
     * Idling runs whatever the call posted to the main thread before the assertions run.
     */
    void page(String name, String arg) {
        activity.webView.invoke(name, arg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageSetsTheTitleFromItsHomeHost() {
        assertEquals(activity.homeUrl, web.getLastLoadedUrl());
        page("setTitle", "Card top-up");
        assertEquals("Card top-up", activity.titleView.getText().toString());
        // An empty title falls back to the app's title string.
        page("setTitle", "");
        assertEquals(activity.getString(R.string.title), activity.titleView.getText().toString());
    }

    @Test
    public void pageRefusesPlainContentAndOnlyTheBackKeyGoesBack() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        // Makes the WebView report history, so a back press has somewhere to go.
        web.setCanGoBack(true);
        // A volume-up key press must not navigate back.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, web.getGoBackInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void pageShowsAndHidesTheCloseButton() {
        page("goneCloseImage", "");
        assertEquals(View.GONE, activity.backButton.getVisibility());
        page("showCloseImage", "");
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
    }

    @Test
    public void pageClosesTheScreenAndOpensNfcSettings() {
        page("openNfcSetting", "");
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        page("finishWebActivity", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesFromOtherHostsAreNotAnswered() {
        // Loading another host first means the bridge calls below come from a page off the home
        // host.
        activity.webView.loadUrl("https://elsewhere.example/top-up");
        page("finishWebActivity", "");
        page("setTitle", "Elsewhere");
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.title), activity.titleView.getText().toString());
    }

    @Test
    public void signedNfcCallStopsAtTheHiddenVerificationKey() {
        NfcState.mode = 2;
        // RsaCrypto's public key is hidden (blank), so no signature verifies: nothing is read
        // from the card and the page gets no answer
        page("send", "{\"action\":\"apdu\",\"callback\":\"onApdu\",\"signcode\":\"0A0B\","
                + "\"data\":\"{\\\"apdu\\\":\\\"00A40000023F00\\\"}\"}");
        // The commands staying null and the mode staying 2 show that the card was not touched.
        assertNull(NfcState.apduCommands);
        assertEquals(2, NfcState.mode);
        assertEquals(activity.homeUrl, web.getLastLoadedUrl());
    }

    @Test
    public void networkChangeShowsAndHidesTheErrorLayout() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setDefaultNetworkActive(false);
        // Sends the connectivity broadcast so the activity reacts to the network change.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_network_error).getVisibility());
        // Loading about:blank first means the homeUrl check below shows the page was reloaded when
        // the network came back.
        activity.webView.loadUrl("about:blank");
        shadowOf(manager).setDefaultNetworkActive(true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.lay_network_error).getVisibility());
        assertEquals(activity.homeUrl, web.getLastLoadedUrl());
    }
}
