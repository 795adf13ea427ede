/*
 * Opens the two web-page activities with an Intent whose DeliverData link is PAGE and checks that
 * each loads that URL. For the common page it also checks that a received title reaches the top
 * bar, that a title equal to the page address is ignored, and that back closes the screen. A
 * WebViewActivity started without the extra must stay open with nothing loaded.
 */
package com.cyvovex.onlApplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.entity.DeliverData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    static final String PAGE = "https://web.city-transit.example/pages/help";

    /**
     * Builds the launch Intent with the serializable DeliverData under the key "deliverData", the
     * key both activities are expected to read.
     */
    static Intent page(Class<?> activity) {
        DeliverData data = new DeliverData();
        data.setLinkUrl(PAGE);
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("deliverData", data);
    }

    @Test
    public void commonPageShowsThePageTitleAndBackCloses() {
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
                page(CommonWebViewActivity.class)).setup().get();
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        // The WebChromeClient is taken from the shadow and called directly, because Robolectric's
        // WebView does not fetch pages or report titles itself.
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Help centre");
        assertEquals("Help centre", activity.topBar.titleView.getText().toString());
        activity.topBar.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commonPageKeepsItsTitleWhenThePageHasOnlyAnAddress() {
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
                page(CommonWebViewActivity.class)).setup().get();
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Help centre");
        // A second title equal to the loaded URL must not replace the "Help centre" title set just
        // before.
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, PAGE);
        assertEquals("Help centre", activity.topBar.titleView.getText().toString());
    }

    @Test
    public void webViewPageLoadsTheExtrasUrl() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page(WebViewActivity.class)).setup().get();
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void webViewPageWithoutExtraStaysOpenAndEmpty() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Null means loadUrl was never called on the WebView.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }
}
