/*
 * Creates a WeChat open SDK client for a context, registers it, and uses it to open a business
 * webview for a pre-entrust web id. initialize replaces the shared static instance on every call.
 */
package app.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WxApiHelper {

    public IWXAPI api;

    public static WxApiHelper instance;

    public WxApiHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("");
    }

    public static WxApiHelper initialize(Context context) {
        instance = new WxApiHelper(context);
        return instance;
    }

    public void openEntrustWeb(String entrustWebId) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> queryInfo = new HashMap<>();
        // The id is passed as the only queryInfo entry, under pre_entrustweb_id.
        queryInfo.put("pre_entrustweb_id", entrustWebId);
        req.queryInfo = queryInfo;
        api.sendReq(req);
    }
}
