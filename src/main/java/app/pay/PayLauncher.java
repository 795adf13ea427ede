package app.pay;

import android.app.Activity;

import authsdk.AuthTask;

import java.util.Map;

public class PayLauncher {

    public static void deduct(Activity activity, String scheme, Map<String, String> params, boolean showLoading, AuthTask.Callback callback) {
        pay(activity, scheme, AuthTask.BizType.Deduct, params, callback, showLoading);
    }

    public static void pay(Activity activity, String scheme, AuthTask.BizType bizType, Map<String, String> params, AuthTask.Callback callback, boolean showLoading) {
        (new AuthTask(activity)).execute(scheme, bizType, params, callback, showLoading);
    }
}
