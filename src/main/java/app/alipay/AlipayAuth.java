/*
 * Filters Alipay open-auth results so subclasses hear only completed requests: onResult forwards
 * to onAlipayDeductSucceed only when the code equals SUCCESS_CODE, and drops every other code
 * without a call.
 */
package app.alipay;

import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;

public class AlipayAuth {

    // result code of a request the user completed
    public static final int SUCCESS_CODE = 9000;

    public abstract static class AlipayAuthCallBack implements OpenAuthTask.Callback {

        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            if (resultCode == SUCCESS_CODE) {
                onAlipayDeductSucceed(resultCode, memo, bundle);
            }
        }

        public abstract void onAlipayDeductSucceed(int resultCode, String memo, Bundle bundle);
    }
}
