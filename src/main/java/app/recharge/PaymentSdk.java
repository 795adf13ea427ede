/*
 * Sets up and opens a third-party recharge module. setupLoginTool registers a login provider that
 * returns the static url and empty phone and session values, and openMainPage starts the module's
 * main screen from the given context.
 */
package app.recharge;

import android.content.Context;

import com.sydeNia.Vfuchong.LoginMsgApi;
import com.sydeNia.Vfuchong.LoginMsgApiTool;
import com.sydeNia.Vfuchong.VFcRechargeFactory;

public class PaymentSdk {

    public static String url = "https://www.vfcsz.com/wuxi2/index.php";

    /**
     * The provider reads the static url field on every call, so a later change to url takes effect
     * without registering again.
     */
    public static void setupLoginTool() {
        LoginMsgApiTool.setMloginTool(new LoginMsgApi() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getPhone() {
                return "";
            }

            @Override
            public String getSessionKey() {
                return "";
            }
        });
    }


    public static void openMainPage(Context context) {
        VFcRechargeFactory.createVfuchong(context).initMainAct(context);
    }
}
