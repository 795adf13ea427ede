/*
 * Links UI code to payment, card-data and display actions, using the Context given at construction
 * as an Activity wherever an SDK or window is needed. Most methods read the stored user config
 * through CardFileStore, take the token and userId from it, and call a backend or helper. The
 * signing methods return JSON strings with code, detail and result fields, keeping a 9999 code and
 * fallback message until the call succeeds. The two Sync methods run signing on a new thread and
 * poll a volatile field every 500 ms until the marker "1111" is replaced. saveUserInfo must store
 * the config before the user-dependent calls can find userId and token.
 */
package app.util.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.sdk.app.PayTask;

import app.alipay.AlipayAuth.AlipayAuthCallBack;
import app.config.ApiConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.license.LicenseCache;
import app.license.LocalFileStore;
import app.pay.PayLauncher;
import app.pay.WxApiHelper;
import app.util.qrcode.ResponseDecoder;
import app.storage.card.CardFileStore;
import app.storage.card.CardManager;
import app.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class PayHelper {

    /**
     * Cast to Activity by payAsync, bindWithhold and setScreenBrightness, so those methods need an
     * Activity context.
     */
    public Context context;

    /**
     * Evaluated once at class initialization, so the URLs below keep the base URL read at that
     * moment.
     */
    public static String baseUrl = ApiConfig.getApiBaseUrl();
    public static String placeholder = "";

    public static String bindUrl = baseUrl + "/pay/withhold/bind";
    public static String jtQrUrl = baseUrl + "/qrcode/apply/jt/get";
    public static String metroQrUrl = baseUrl + "/qrcode/apply/metro/get";

    /**
     * Each field holds "1111" while its Sync call is running; volatile lets the polling thread see
     * the worker's write.
     */
    public volatile String signResult = "";
    public volatile String signResultWithUser = "";


    public PayHelper(Context context) {
        this.context = context;
    }

    /**
     * Runs the SDK call off the caller's thread after stripping all double quotes from the order
     * string. Message 6668 is sent when payV2 returns, whatever its result, which is discarded; if
     * anything throws, no message is sent.
     */
    public void payAsync(final String payInfo, final Handler handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask((Activity) context);
                    String orderInfo = payInfo.replace("\"", "");
                    alipay.payV2(orderInfo, true);
                    handler.sendEmptyMessage(6668);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * All six deletions share one try, so an exception from any of them skips the ones after it.
     */
    public void clearCache() {
        try {
            CardFileStore.deleteFile(context, CardFileStore.keyFileName);
            CardFileStore.deleteFile(context, CardFileStore.cardFileName);
            CardFileStore.deleteFile(context, CardFileStore.configFileName);
            LocalFileStore.deleteFile(context, LocalFileStore.primaryFilePath);
            LocalFileStore.deleteFile(context, LocalFileStore.secondaryFilePath);
            LocalFileStore.deleteFile(context, LocalFileStore.infoFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same result shape as signPayRequest, but passes both token and userId to LicenseCache and
     * then copies its static statusCode and statusResult into code and detail.
     */
    public String signPayRequestWithUser(String request) {
        String userId;
        String token;

        //返回APP的结果
        JSONObject result = new JSONObject();
        JSONObject statusObj = new JSONObject();
        // These defaults are returned if reading the config or the lookup throws; the catch
        // appends the exception message to msg.
        statusObj.put("code", "9999");
        statusObj.put("msg", "未存入token或遇到其他异常");
        result.put("detail", statusObj.toString());

        result.put("code", "9999");
        result.put("result", "");
        try {
            JSONObject config = JSON.parseObject(CardFileStore.readConfigFile(context));
            userId = config.getString("userId");
            token = config.getString("token");

            String encryptResponse = LicenseCache.getCardData(request, context, token, userId);
            String statusMsg = LicenseCache.statusResult.toString();
            result.put("code", LicenseCache.statusCode);
            result.put("detail", statusMsg);
            // The encrypted response goes into result only after ResponseDecoder.toDataUri
            // converts it.
            result.put("result", ResponseDecoder.toDataUri(encryptResponse));
        } catch (Exception e) {
            String msg = statusObj.getString("msg") + e.getMessage();
            statusObj.put("msg", msg);
            result.put("detail", statusObj.toString());
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Blocks the caller until the worker stores signPayRequest's JSON output, which never equals
     * the marker. An interrupt during the sleep ends the wait early and returns "1111".
     */
    public String signPayRequestSync(final String request) {
        try {
            // The marker is set before the thread starts, so the loop can't return a previous
            // call's result.
            signResult = "1111";
            new Thread() {
                @Override
                public void run() {
                    signResult = signPayRequest(request);
                }
            }.start();
            while (signResult.equals("1111")) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signResult;
    }

    /**
     * Reads the token from the config, queries card data through CardManager, and then copies
     * CardManager's static resultCode and statusJson into code and detail.
     */
    public String signPayRequest(String request) {
        String encrypt = "";
        String statusCode;
        String statusMsg;

        JSONObject result = new JSONObject();
        JSONObject statusObj = new JSONObject();
        statusObj.put("code", "9999");
        statusObj.put("msg", "未存入token或遇到其他异常");
        result.put("detail", statusObj.toString());
        result.put("code", "9999");
        result.put("result", "");

        try {
            JSONObject userConfig = JSON.parseObject(CardFileStore.readConfigFile(context));
            String token = userConfig.getString("token");
            encrypt = CardManager.queryCard(request, context, token);
            statusCode = CardManager.resultCode;
            result.put("code", statusCode);
            statusMsg = CardManager.statusJson.toString();
            result.put("detail", statusMsg);
            result.put("result", ResponseDecoder.toDataUri(encrypt));

        } catch (Exception e) {
            String msg = statusObj.getString("msg") + e.getMessage();
            statusObj.put("msg", msg);
            result.put("detail", statusObj.toString());
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same polling scheme as signPayRequestSync, using its own field so the two Sync methods don't
     * share a marker.
     */
    public String signPayRequestWithUserSync(final String request) {
        try {
            signResultWithUser = "1111";
            new Thread() {
                @Override
                public void run() {
                    signResultWithUser = signPayRequestWithUser(request);
                }
            }.start();
            while (signResultWithUser.equals("1111")) {
                Thread.sleep(500);
            }
        } catch (Exception e){
        e.printStackTrace();
        }
        return signResultWithUser;
    }

    /**
     * Returns the stored config re-serialized, or an empty JSON object when reading or parsing
     * throws.
     */
    public String getUserJson() { //返回String类型的userconfig数据
        String userConfigString;
        JSONObject userConfigJson = new JSONObject();
        try {
            userConfigString = CardFileStore.readConfigFile(context);
            userConfigJson = JSON.parseObject(userConfigString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userConfigJson.toString();
    }

    /**
     * Adds user_id from the config to the caller's JSON object in place and posts it to bindUrl
     * with the token. Only on code 0000 does it launch the deduct flow, passing the response's
     * data with quotes stripped as sign_params; the callback ignores the outcome.
     */
    public void bindWithhold(JSONObject requestJson) {
        String userConfigString;
        try {
            userConfigString = CardFileStore.readConfigFile(context);
            JSONObject userConfigJson = JSON.parseObject(userConfigString);
            requestJson.put("user_id", userConfigJson.getString("userId"));
            String request = requestJson.toString();
            String token = userConfigJson.getString("token");
            String res = HttpUtil.postJson(bindUrl, request, token);
            if (ResponseDecoder.isNotBlank(res)) {
                JSONObject resJson = JSON.parseObject(res);
                // A response without code makes getString return null, and the resulting exception
                // is caught and printed below.
                if (resJson.getString("code").equals("0000")) {
                    String payParams = resJson.getString("data").replace("\"", "");
                    AlipayAuthCallBack call = new AlipayAuthCallBack() {
                        @Override
                        public void onAlipayDeductSucceed(int aliCode, String aliMsg, Bundle aliBundle) {
                        }
                    };
                    Map<String, String> params = new HashMap<>();
                    params.put("sign_params", payParams);
                    PayLauncher.deduct((Activity) context, "", params, true, call);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the config read back after writing and re-serialized, so the caller sees what was
     * stored; an empty string means the write or the read-back failed.
     */
    public String saveUserInfo(String userConfig) {
        String retStr = "";
        try {
            CardFileStore.writeConfigFile(context, userConfig);
            retStr = JSON.parseObject(CardFileStore.readConfigFile(context)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;

    }

    public final void setScreenBrightness(int value) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Maps 0–255 onto 0.0–1.0, e.g. 128 gives about 0.502; values are not clamped.
        layoutParams.screenBrightness = (float) value / 255;
        window.setAttributes(layoutParams);
    }

    public void setBrightness(String value) {

        try {
            // A non-numeric string throws NumberFormatException, which is printed, and the
            // brightness is left unchanged.
            setScreenBrightness(Integer.parseInt(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to bindUrl the same way as bindWithhold, and on code 0000 opens the entrust web page
     * with the pre_entrustweb_id from the response; every exception is swallowed without output.
     */
    public void requestPreEntrust(JSONObject requestJson, WxApiHelper wxapi) {
        String userConfigString;
        try {
            userConfigString = CardFileStore.readConfigFile(context);
            JSONObject userConfigJson = JSON.parseObject(userConfigString);
            requestJson.put("user_id", userConfigJson.getString("userId"));
            String request = requestJson.toString();
            String token = userConfigJson.getString("token");
            String res = HttpUtil.postJson(bindUrl, request, token);
            if (ResponseDecoder.isNotBlank(res)) {
                JSONObject resJson = JSON.parseObject(res);
                if (resJson.getString("code").equals("0000")) {
                    wxapi.openEntrustWeb(resJson.getString("pre_entrustweb_id"));

                }
            }
        } catch (Exception e) {
        }

    }
}
