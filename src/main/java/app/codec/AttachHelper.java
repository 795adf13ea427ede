package app.codec;

import android.app.Activity;

import com.sydeNia.Vfuchong.AttachInfo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.secure.EncryptedPrefs;

public class AttachHelper {

    // states the page gets: the pay request went to WeChat / WeChat cannot take it
    // (101 and 102 are also what WechatPayInfo answers once WeChat reports back)
    public static final int STATE_SENT = 100;
    public static final int STATE_FAILED = 102;

    public Activity activity;

    public AttachHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns STATE_SENT or STATE_FAILED right away; the real payment result arrives later through
     * WXPayEntryActivity.
     */
    public int attach(AttachInfo info) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.getAppid());
        api.registerApp(info.getAppid());
        // If WeChat is missing or too old to pay, this returns before the initiator marker is
        // written.
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            return STATE_FAILED;
        }
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        // WXPayEntryActivity hands the answer back to the page only when "vfc" started the payment
        EncryptedPrefs.getInstance(activity).putString(ConfigConstants.initiatorName, "vfc");
        if (!api.sendReq(req)) {
            // The request never reached WeChat, so the marker is cleared and a later WeChat answer
            // is not handed to the page.
            EncryptedPrefs.getInstance(activity).putString(ConfigConstants.initiatorName, "");
            return STATE_FAILED;
        }
        return STATE_SENT;
    }
}
