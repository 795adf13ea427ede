package com.cyvovex.onlApplication;

import android.app.Application;
import android.content.Context;

import com.symetor.riskstublib.EsafeProbeOffline;

import app.pay.WxApiHelper;
import app.recharge.PaymentSdk;

public class AppApplication extends Application {

    /**
     * Set in onCreate and null before that, so initThirdPartySdks must not run earlier.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Starts the third-party SDKs; called only after the user has agreed to the privacy terms.
     */
    public static void initThirdPartySdks() {
        WxApiHelper.initialize(appContext);
        PaymentSdk.setupLoginTool();
        EsafeProbeOffline.getInstance().openRiskManger(appContext);
    }
}
