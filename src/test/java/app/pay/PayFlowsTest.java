/*
 * Tests the payment entry points with fakes. PaySession gets a PayApi whose installed answer is
 * fixed and whose sendRequest only records. FakeWeChat keeps the URI and args of its last call.
 * deductCallback records the result codes PayLauncher.deduct reports. Each test then checks what
 * reached these fakes.
 */
package app.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.alipay.AlipayAuth;
import paysdk.PayApi;
import paysdk.PayRequest;
import testutil.FakeWeChat;

@RunWith(RobolectricTestRunner.class)
public class PayFlowsTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so these lists start empty every time.
     */
    private final List<PayRequest> sent = new ArrayList<>();
    private final List<Integer> deducted = new ArrayList<>();
    private final AlipayAuth.AlipayAuthCallBack deductCallback = new AlipayAuth.AlipayAuthCallBack() {
        @Override
        public void onAlipayDeductSucceed(int resultCode, String memo, Bundle bundle) {
            deducted.add(resultCode);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Keeps what the session sends; answers like the bank SDK whether its app is there. */
    private PaySession sessionWithBankApp(final boolean installed) {
        PaySession session = new PaySession(activity);
        // Replaces the session's payApi after construction, so every later call reaches the fake.
        session.payApi = new PayApi() {
            @Override
            public boolean isAppInstalled() {
                return installed;
            }

            @Override
            public void sendRequest(PayRequest request) {
                sent.add(request);
            }
        };
        return session;
    }

    @Test
    public void withoutTheBankAppPayStopsAtTheHiddenWebDataKey() {
        PaySession session = sessionWithBankApp(false);
        session.startPay("{\"requestData\":\"r1\"}");
        // Without the bank app, neither entry point sends a request.
        session.startPayRequest("{\"requestData\":\"r1\"}");
        assertTrue(sent.isEmpty());
    }

    @Test
    public void withTheBankAppTheRequestDataGoesToTheApp() {
        PaySession session = sessionWithBankApp(true);
        session.startPay("{\"requestData\":\"r1\"}");
        // JSON without requestData sends nothing, so only the first call's request is recorded.
        session.startPay("{\"other\":\"r2\"}");
        assertEquals(1, sent.size());
        assertEquals("pay", sent.get(0).method);
        assertEquals("r1", sent.get(0).appRequestData);
        // The request sent has method "pay", requestData copied into appRequestData, and no
        // webData.
        assertNull(sent.get(0).webData);
    }

    @Test
    public void entrustPageRequestCarriesTheEntrustIdToWeChat() throws Exception {
        // The fake is installed before WxApiHelper.initialize so the helper's call reaches it.
        FakeWeChat.install(activity);
        WxApiHelper.initialize(activity).openEntrustWeb("pre-entrust-1");
        // The last path segment of the URI names the operation that was called.
        assertEquals("openBusinessWebview", FakeWeChat.lastUri.getLastPathSegment());
        // the app id is a hidden (blank) value; the business type and the entrust id go as given
        assertArrayEquals(new String[]{"", "12", "{\"pre_entrustweb_id\":\"pre-entrust-1\"}"}, FakeWeChat.lastArgs);
    }

    @Test
    public void unsignedDeductionNeverReportsSuccess() {
        // With these arguments the callback is never invoked, so the list stays empty.
        PayLauncher.deduct(activity, "", Collections.singletonMap("sign_params", "p1"), true, deductCallback);
        assertTrue(deducted.isEmpty());
    }
}
