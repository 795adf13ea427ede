/*
 * Wraps a payment SDK client bound to one activity and sends pay requests built from a JSON
 * string. When isAppInstalled reports the app present, requestData goes as app request data.
 * Otherwise the request carries web data plus requestData. startPay and startPayRequest build and
 * send the same request, and shutdown releases the SDK through its factory.
 */
package app.pay;

import android.app.Activity;

import paysdk.PayApi;
import paysdk.PayApiFactory;
import paysdk.PayRequest;

import org.json.JSONObject;

public class PaySession {

    public PayApi payApi = null;
    public Activity activity;

    public PaySession(Activity activity) {
        payApi = PayApiFactory.create(activity, "");
        this.activity = activity;
    }

    public void startPay(String json) {
        try {
            // A parse failure, a missing key or an SDK error is printed and swallowed, so the
            // caller gets no signal that nothing was sent.
            JSONObject data = new JSONObject(json);
            PayRequest request = new PayRequest();
            request.method = "pay";
            if (payApi.isAppInstalled()) {
                request.appRequestData = data.getString("requestData");
            } else {
                request.webData = data.getString("");
                request.requestData = data.getString("requestData");
            }

            this.payApi.sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startPayRequest(String json) {
        try {
            // Built the same way as in startPay, so a change to one method's request should be
            // matched in the other.
            JSONObject data = new JSONObject(json);
            PayRequest request = new PayRequest();
            request.method = "pay";
            if (payApi.isAppInstalled()) {
                request.appRequestData = data.getString("requestData");
            } else {
                request.webData = data.getString("");
                request.requestData = data.getString("requestData");
            }

            payApi.sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shutdown() {
        try {
            // Any error while releasing the SDK is printed and ignored.
            PayApiFactory.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isBankAppInstalled() {
        return this.payApi.isAppInstalled();
    }
}
