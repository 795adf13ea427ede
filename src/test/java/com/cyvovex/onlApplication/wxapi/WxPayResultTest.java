/*
 * Checks how a WeChat pay result reaches the web page that asked for payment. setUp resets the
 * shared WxApiHelper and WechatPayInfo statics, opens WebActivity and has its page call sendAttach
 * with the callback payBack. Each test then stores an initiator name in EncryptedPrefs and
 * delivers a result to WXPayEntryActivity. The page should get a javascript:payBack call with
 * State 101 for success and 102 for cancel or failure, only when the initiator is "vfc". The
 * initiator should then be cleared.
 */
package com.cyvovex.onlApplication.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sydeNia.Vfuchong.WechatPayInfo;
import com.sydeNia.WebActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.codec.ConfigConstants;
import app.pay.WxApiHelper;
import app.secure.EncryptedPrefs;

@RunWith(RobolectricTestRunner.class)
public class WxPayResultTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WebActivity page;

    @Before
    public void openNfcPageThatAskedForWechatPay() {
        // These static fields outlive each test's activities, so they are nulled before the page
        // is opened.
        WxApiHelper.instance = null;
        WechatPayInfo.act = null;
        WechatPayInfo.webView = null;
        WechatPayInfo.str = null;
        page = Robolectric.buildActivity(WebActivity.class).setup().get();
        // the page asks to pay; its signature check cannot pass with the blank keys, but the request is kept
        page.webView.invoke("sendAttach", "{\"callback\":\"payBack\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What AttachHelper records once WeChat has taken the pay request. */
    private void startedByNfcPage(String initiator) {
        EncryptedPrefs.getInstance(app).putString(ConfigConstants.initiatorName, initiator);
    }

    /** WeChat's answer as it reaches the entry activity. */
    private WXPayEntryActivity wechatAnswers(int errCode) {
        // Packs the PayResp into a Bundle with the SDK's token key and sends it through
        // MMessageActV2. The Intent that send starts is then used to open the entry activity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return open(shadowOf(app).getNextStartedActivity());
    }

    private WXPayEntryActivity open(Intent intent) {
        // Idling runs the work the entry activity posts to the page's WebView before any assertion
        // reads it.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private int stateThePageGot() throws Exception {
        // The loaded URL is a javascript: call whose argument is a JSON object. Its "data" field
        // is itself a JSON string, which is parsed again to read State.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:payBack(") && url.endsWith(")"));
        JSONObject signed = new JSONObject(url.substring("javascript:payBack(".length(), url.length() - 1));
        return new JSONObject(signed.getString("data")).getInt("State");
    }

    private String initiator() {
        return EncryptedPrefs.getInstance(app).getString(ConfigConstants.initiatorName, null);
    }

    @Test
    public void paidResultReachesThePageAsStateOneHundredOne() throws Exception {
        startedByNfcPage("vfc");
        WXPayEntryActivity entry = wechatAnswers(0);
        assertEquals(101, stateThePageGot());
        // The initiator is blanked once the result has been delivered.
        assertEquals("", initiator());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledOrFailedPaymentGivesStateOneHundredTwo() throws Exception {
        startedByNfcPage("vfc");
        // An errCode of -2 is the SDK's user-cancel code.
        wechatAnswers(-2);
        assertEquals(102, stateThePageGot());
    }

    @Test
    public void resultOfAPaymentTheNfcPageDidNotStartIsNotPassedOn() {
        startedByNfcPage("");
        WXPayEntryActivity entry = wechatAnswers(0);
        // Only the home page load remains, which shows no payBack call was made.
        assertEquals(page.homeUrl, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void intentThatIsNotFromWechatOnlyClosesTheEntry() {
        startedByNfcPage("vfc");
        // This plain Intent carries an error-code extra but not the envelope that
        // MMessageActV2.send builds.
        WXPayEntryActivity entry = open(new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0));
        assertTrue(entry.isFinishing());
        // The initiator is left unchanged because the result was not accepted.
        assertEquals("vfc", initiator());
        assertEquals(page.homeUrl, shadowOf(page.webView).getLastLoadedUrl());
    }
}
