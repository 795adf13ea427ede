/*
 * Receives calls from the page's JS bridge, each carrying its request as the first array element,
 * and forwards them to NfcJsBridge for NFC, signing, status and payment work. Most entry points
 * first save that request string in str, the single slot that later replies use. backApdu,
 * backHistoricalBytes and sendState answer whichever request was stored last, so a newer request
 * replaces the reply target of an older one. The UI methods post Message codes 1, 3 and 4 to the
 * Handler given by setHandler, which WebActivity turns into title and back-button changes.
 */
package com.sydeNia.Vfuchong;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import app.secure.EncryptedPrefs;
import app.codec.NfcJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaSctiptMethods {

    private WebView webView;
    private Activity mActivity;
    private NfcJsBridge javaScript;
    private WechatPayInfo wechatPayInfo;
    private EncryptedPrefs sp;
    private String TAG = JavaSctiptMethods.class.getSimpleName();
    /**
     * Request string of the latest call; replies are addressed with it, so it must be set before
     * backApdu, backHistoricalBytes or sendState run.
     */
    private String str;
    /**
     * Saved by getid so that backid can repeat the lookup when WebActivity later finds a held tag.
     */
    private String idStr;
    /**
     * Set by setHandler; showCloseImage, goneCloseImage and setTitle post to it, so setHandler
     * must be called before them.
     */
    private Handler handler;

    public JavaSctiptMethods(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
        wechatPayInfo = new WechatPayInfo();
        // The WebView also goes into WechatPayInfo's static field, so the most recently built
        // instance decides which page a payment result reaches.
        WechatPayInfo.webView = webView;
        javaScript = new NfcJsBridge(activity, webView);
        sp = EncryptedPrefs.getInstance(activity);
    }

    /*
     * nfc 请求微信支付
     * */
    public void sendAttach(String[] str) {
        String apdu = str[0];
        JavaSctiptMethods.this.str = apdu;
        // The request and the activity are also kept in WechatPayInfo, so a payment result that
        // arrives later can be reported against this request.
        WechatPayInfo.str = apdu;
        WechatPayInfo.act = mActivity;
        javaScript.sendAppAttach(apdu);

    }

    /*
     * 微信支付回调
     * */
    public void wechatePayBack(String str, int state) {
        javaScript.sendState(str, state);
    }


    /*
     *
     * 获取NFC卡片返回信息
     * */
    public void backApdu(String jsonStr, String mode) {
        // For read replies the attachBack text inside str is rewritten to callback; this changes
        // str itself, so later replies also use the rewritten text.
        if ("read".equals(mode)) {
            str = str.replace("attachBack", "callback");
        }
        // A non-empty response is sent with status 000000, and an empty or null one with 000001.
        if (!TextUtils.isEmpty(jsonStr)) {
            javaScript.sendApduResponse(str, jsonStr, "000000");
        } else {
            javaScript.sendApduResponse(str, jsonStr, "000001");
        }
    }

    /*
     * 获取ID
     * */
    public void getid(String[] str) {
        // Only the id request is stored; str is left unchanged, so apdu replies still go to the
        // previous request.
        idStr = str[0];
        javaScript.verifyAndGetTagId(idStr);
    }

    public void backid() {
        // Does nothing until getid has stored a non-empty request.
        if (!TextUtils.isEmpty(idStr)) {
            javaScript.getTagId(idStr);
        }
    }

    /**
     * 圈存
     */
    public void recharge(String[] str) {
        String cons = str[0];
        JavaSctiptMethods.this.str = cons;
        javaScript.transmitRechargeApdu(cons);
    }

    /**
     * 检测NFC设备状态
     *
     * @param str
     */
    public void hasFeatureNfc(String[] str) {
        String apdu = str[0];
        JavaSctiptMethods.this.str = apdu;
        javaScript.checkNfcStatus(apdu, mActivity);
    }

    /**
     * 关闭NFC连接
     */
    public void closeConnect(String[] str) {
        String apdu = str[0];
        JavaSctiptMethods.this.str = apdu;
        javaScript.disconnectTag(apdu);
    }

    /**
     * 检查Android 系统NFC是否打开验
     *
     * @param str
     */
    public void isNfcEnable(String[] str) {
        String apdu = str[0];
        JavaSctiptMethods.this.str = apdu;
        javaScript.checkNfcEnable(apdu, mActivity);
    }


    /**
     * 应用完整性校验
     *
     * @param str
     */
    public void verification(String[] str) {
        // Any exception, including one from an empty array, is printed rather than thrown to the
        // caller.
        try {
            String apdu = str[0];
            JavaSctiptMethods.this.str = apdu;
            javaScript.getAppSign(apdu, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * nfc数据交互
     * */
    public void send(String[] strArr) {
        // Parses the single JSON argument and dispatches on its action field; a missing, empty or
        // unlisted action does nothing, and invalid JSON is only printed.
        String apdu = strArr[0];
        try {
            JSONObject jsonObject = new JSONObject(apdu);
            String action = jsonObject.optString("action");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Each recognised action stores the whole JSON text in str before forwarding, so
            // replies go back to this message; for example {"action":"close"} reaches
            // disconnectTag.
            if (action.equals("apdu")) {
                str = apdu;
                javaScript.transmitApdu(apdu);
            } else if (action.equals("recharge")) {
                str = apdu;
                javaScript.transmitRechargeApdu(apdu);
            } else if (action.equals("close")) {
                str = apdu;
                javaScript.disconnectTag(apdu);
            } else if (action.equals("isNfcEnable")) {
                str = apdu;
                javaScript.checkNfcEnable(apdu, mActivity);
            } else if (action.equals("verification")) {
                str = apdu;
                javaScript.getAppSign(apdu, mActivity);
            } else if (action.equals("attach")) {
                str = apdu;
                javaScript.sendAppAttach(apdu);
            } else if (action.equals("isHasFeatureNfc")) {
                str = apdu;
                javaScript.checkNfcStatus(apdu, mActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     *  打开NFC设置
     * */
    public void openNfcSetting(String[] str) {
        Intent intent = null;
        // Above SDK level 10 the system NFC settings action is used; older levels open the
        // wireless settings screen by component name. The argument is ignored.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_VIEW);
        }
        mActivity.startActivity(intent);
    }

    /**
     * 读卡信息
     */
    public void readCardInfo(String[] str) {
        String cons = str[0];
        JavaSctiptMethods.this.str = cons;
        javaScript.transmitApdu(cons);
    }

    public void getHistoricalBytes(String[] str) {
        String cons = str[0];
        JavaSctiptMethods.this.str = cons;
        javaScript.startReading(cons);
    }

    public void backHistoricalBytes() {
        // Answers whatever request str holds, which is the one from getHistoricalBytes only if
        // that was the most recent call.
        javaScript.readHistoricalBytes(str);
    }

    public void finishWebActivity(String[] str) {
        mActivity.finish();
    }

    public void showCloseImage(String[] str) {
        android.os.Message message = new android.os.Message();
        // Code 4 makes WebActivity show the back button, and code 3 below hides it.
        message.what = 4;
        handler.sendMessage(message);
    }

    public void goneCloseImage(String[] str) {
        android.os.Message message = new android.os.Message();
        message.what = 3;
        handler.sendMessage(message);
    }


    public void setTitle(String[] str) {
        String apdu = str[0];
        JavaSctiptMethods.this.str = apdu;
        android.os.Message message = new android.os.Message();
        // Code 1 with the text as obj sets the title bar; WebActivity falls back to its default
        // title when the text is empty.
        message.what = 1;
        message.obj = apdu;
        handler.sendMessage(message);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendState(int state) {
        // Reports a numeric state for the request held in str, whereas wechatePayBack is given its
        // request explicitly.
        javaScript.sendState(str, state);
    }

}
