package app.recharge;

import android.content.Context;

import com.sydeNia.Vfuchong.LoginMsgApi;
import com.sydeNia.Vfuchong.LoginMsgApiTool;
import com.sydeNia.Vfuchong.VFcRechargeFactory;

public class PaymentSdk {

    public static String url = "https://www.vfcsz.com/wuxi2/index.php";

    /**
     * Reads the field on every call, so a later change to url reaches the login callback below.
     */
    public static String getUrl2() {
        return url;
    }

    /**
     * The phone number and session key passed to the recharge library are always empty.
     */
    public static void setupLoginTool() {
        LoginMsgApiTool.setMloginTool(new LoginMsgApi() {
            @Override
            public String getUrl() {
                return getUrl2();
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
