// Stand-in for the Alipay SDK's PayTask (not served by any registry): nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Opens no pay sheet and charges nothing; the answer is always unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Only "result" is set. Alipay's payV2 answer also carries "resultStatus" and "memo".
        result.put("result", "unpaid");
        return result;
    }
}
