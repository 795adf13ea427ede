/*
 * Starts an Alipay open-auth task. deduct fixes the business type to Deduct and passes its other
 * arguments through unchanged, moving showLoading to pay's last parameter.
 */
package app.pay;

import android.app.Activity;

import com.alipay.sdk.app.OpenAuthTask;

import java.util.Map;

public class PayLauncher {

    public static void deduct(Activity activity, String scheme, Map<String, String> params, boolean showLoading, OpenAuthTask.Callback callback) {
        pay(activity, scheme, OpenAuthTask.BizType.Deduct, params, callback, showLoading);
    }

    public static void pay(Activity activity, String scheme, OpenAuthTask.BizType bizType, Map<String, String> params, OpenAuthTask.Callback callback, boolean showLoading) {
        (new OpenAuthTask(activity)).execute(scheme, bizType, params, callback, showLoading);
    }
}
