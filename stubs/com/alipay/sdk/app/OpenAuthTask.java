// Stand-in for the Alipay SDK's OpenAuthTask (not served by any registry): no deduction is ever signed.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {

    /** Code handed to the callback: the request was not done. */
    private static final int NOT_DONE = -1;

    public enum BizType {
        Deduct
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    /** Opens nothing and answers at once that the request was not done. */
    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        if (callback != null) {
            // Answers before execute returns. The Alipay SDK calls back only after its auth page
            // or app finishes.
            callback.onResult(NOT_DONE, "not done", new Bundle());
        }
    }
}
