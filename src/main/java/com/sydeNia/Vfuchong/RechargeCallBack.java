/*
 * Abstract generic callback that keeps a Context and offers an onCode hook that does nothing by
 * default.
 */
package com.sydeNia.Vfuchong;

import android.content.Context;

public abstract class RechargeCallBack<T> {
    public Context context;

    public RechargeCallBack(Context context) {
        this.context = context;
    }

    public void onCode(int code) {

    }
}
