/*
 * Static entry point that returns the VfcRechargeApi given by RechargeProvider for a Context.
 */
package com.sydeNia.Vfuchong;

import android.content.Context;

import app.codec.RechargeProvider;

public class VFcRechargeFactory {
    public static VfcRechargeApi createVfuchong(Context context) {
        return RechargeProvider.provide(context);
    }


}
