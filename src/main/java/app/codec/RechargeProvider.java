/*
 * Supplies the recharge module's entry points as an anonymous VfcRechargeApi. Both methods open
 * WebActivity; the monthly-ticket path first stores the given app id in the static Constant.appid.
 */
package app.codec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydeNia.Vfuchong.Constant;
import com.sydeNia.Vfuchong.VfcRechargeApi;
import com.sydeNia.WebActivity;

public class RechargeProvider {

    public static VfcRechargeApi provide(Context context) {
        return new VfcRechargeApi() {
            @Override
            public void initMainAct(Context context) {
                Intent intent = new Intent(context, WebActivity.class);
                // Starting an activity from a context that is not an Activity, such as the
                // application context, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void initMonthlyTicket(Context context, String appId) {
                Constant.appid = appId;
                initMainAct(context);
            }
        };
    }
}
