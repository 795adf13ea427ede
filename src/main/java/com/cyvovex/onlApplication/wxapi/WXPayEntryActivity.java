/*
 * Receives WeChat's callback intent. handleIntent dispatches it to onReq or onResp, and each of
 * these finishes the activity. A pay response's errCode is passed to WechatPayInfo, and an intent
 * the API does not handle finishes the activity at once.
 */
package com.cyvovex.onlApplication.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.sydeNia.Vfuchong.WechatPayInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.WxApiHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registered IWXAPI when WxApiHelper has built one, and otherwise falls back to
        // an instance created with no app id.
        IWXAPI api = WxApiHelper.instance != null ? WxApiHelper.instance.api : WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPayInfo.getSdkWXPayInitiator(resp.errCode);
        }
        finish();
    }
}
