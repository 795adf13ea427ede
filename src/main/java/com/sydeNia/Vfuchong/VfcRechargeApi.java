/*
 * Two entry points that take a Context, one of them also an app id.
 */
package com.sydeNia.Vfuchong;

import android.content.Context;

public interface VfcRechargeApi {


    void initMainAct(Context context);

    void initMonthlyTicket(Context context, String appId);


}
