/*
 * Tests the consent flow of the first screen. Until UserPrefs records agreement, BeginningActivity
 * shows a privacy dialog whose text holds two clickable links. Agreeing stores consent, sets up
 * WxApiHelper and LoginMsgApiTool, opens WelcomeActivity and finishes. Refusing dismisses the
 * dialog and finishes without consent, with the click run through ExitGuard. Once agreement is
 * stored, the dialog is skipped. freshPrefs nulls the three static singletons before each test, so
 * consent and set-up instances do not leak between tests.
 */
package com.cyvovex.onlApplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.entity.DeliverData;
import com.sydeNia.Vfuchong.LoginMsgApiTool;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiConfig;
import app.pay.WxApiHelper;
import app.util2.UserPrefs;

import testutil.ExitGuard;

@RunWith(RobolectricTestRunner.class)
public class BeginningActivityTest {

    @Before
    public void freshPrefs() {
        UserPrefs.instance = null;
        WxApiHelper.instance = null;
        LoginMsgApiTool.mStubTool = null;
    }

    @Test
    public void firstStartShowsPrivacyDialogWithBothLinksHighlighted() {
        BeginningActivity activity = Robolectric.buildActivity(BeginningActivity.class).setup().get();
        // The dialog is already showing after setup because no agreement is stored yet.
        assertTrue(activity.dialog.isShowing());
        TextView privacy = activity.dialog.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) privacy.getText();
        // The test relies on getSpans returning the agreement span before the privacy span.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each span must cover exactly the bracketed title text and not the whole sentence.
        assertEquals(activity.getString(R.string.user_agreement_bracked),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals(activity.getString(R.string.privacy_policy_bracked),
                text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
    }

    @Test
    public void agreeStoresConsentAndOpensWelcome() {
        BeginningActivity activity = Robolectric.buildActivity(BeginningActivity.class).setup().get();
        // One click on the agree button drives the whole consent path.
        activity.dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(activity.dialog.isShowing());
        assertTrue(UserPrefs.getInstance().isAgree());
        // consent starts the SDKs that wait for it
        assertNotNull(WxApiHelper.instance);
        assertNotNull(LoginMsgApiTool.getMloginTool());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseClosesWithoutConsent() {
        BeginningActivity activity = Robolectric.buildActivity(BeginningActivity.class).setup().get();
        // the dialog is white: the refusal must not be drawn in white
        assertNotEquals(Color.WHITE, ((TextView) activity.dialog.findViewById(R.id.tv_refuse)).getCurrentTextColor());
        // ExitGuard.run must return 0 for the refusal click, and the click must also dismiss the
        // dialog and finish the screen.
        assertEquals(0, ExitGuard.run(() -> activity.dialog.findViewById(R.id.tv_refuse).performClick()));
        assertFalse(activity.dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(UserPrefs.getInstance().isAgree());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() {
        BeginningActivity activity = Robolectric.buildActivity(BeginningActivity.class).setup().get();
        TextView privacy = activity.dialog.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The expected targets come from ApiConfig, listed in the same order as the spans.
        String[] urls = {ApiConfig.getUserAgreementUrl(), ApiConfig.getPrivacyPolicyUrl()};
        for (int i = 0; i < 2; i++) {
            // Calling onClick on the span directly starts CommonWebViewActivity with the URL in
            // its DeliverData extra.
            links[i].onClick(privacy);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(urls[i], ((DeliverData) started.getSerializableExtra("deliverData")).getLinkUrl());
        }
        // Opening either link leaves the dialog showing, so a choice is still required afterwards.
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void laterStartSkipsDialog() {
        UserPrefs.getInstance().setAgree(true);
        BeginningActivity activity = Robolectric.buildActivity(BeginningActivity.class).setup().get();
        // With agreement already stored, the dialog field is never assigned.
        assertNull(activity.dialog);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
