/*
 * Starts the app's screens from links. Web pages open in FunctionWebViewActivity, with the URL in
 * a DeliverData extra named deliverData. Login-gated entries redirect to LoginActivity, and
 * routeLink dispatches on a link type code.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvovex.onlApplication.entity.DeliverData;
import com.cyvovex.onlApplication.ui.activity.FunctionWebViewActivity;
import com.cyvovex.onlApplication.ui.activity.LoginActivity;

import app.config.ApiConfig;
import app.recharge.PaymentSdk;

public class Navigator {

    public static void openWebPage(Context context, String url) {

        Intent intent = new Intent(context, FunctionWebViewActivity.class);

        DeliverData deliverData = new DeliverData();
        deliverData.setLinkUrl(url);
        intent.putExtra("deliverData", deliverData);

        context.startActivity(intent);
    }

    public static void openMessages(Context context) {

        if (!UserPrefs.getInstance().isLogin()) {

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(context, FunctionWebViewActivity.class);

            DeliverData deliverData = new DeliverData();
            // getWebUrl() is expected to end with a slash, since the path is appended directly.
            deliverData.setLinkUrl(ApiConfig.getWebUrl() + "pages/message/message");
            intent.putExtra("deliverData", deliverData);

            context.startActivity(intent);
        }
    }

    /**
     * needLogin must not be null; "1" sends a logged-out user to login and stops there. A link
     * runs only when both type and value are non-blank, and types 3, 5 and unknown codes do
     * nothing.
     */
    public static void routeLink(String needLogin, Context context, String linkType, String linkValue) {

        if (needLogin.equals("1") && !UserPrefs.getInstance().isLogin()) {

            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        if (StringUtils.isNotBlank(linkType) && StringUtils.isNotBlank(linkValue)) {

            if (linkType.equals("1")) {

                Intent intent = new Intent(context, FunctionWebViewActivity.class);

                DeliverData deliverData = new DeliverData();
                deliverData.setLinkUrl(linkValue);
                intent.putExtra("deliverData", deliverData);

                context.startActivity(intent);
            } else if (linkType.equals("2")) {

                // Expects the form path?user_name=X&app_id=Y, with the first & right after the
                // user name. For example, "pages/a?user_name=abc&app_id=xyz" gives "pages/a",
                // "abc" and "xyz". The offsets 10 and 7 are the lengths of the two prefixes.
                MiniProgramLauncher.launch(
                    context,
                    linkValue.substring(0, linkValue.indexOf("?")),
                    linkValue.substring(linkValue.indexOf("user_name=") + 10, linkValue.indexOf("&")),
                    linkValue.substring(linkValue.indexOf("app_id=") + 7)
                );
            } else if (linkType.equals("3")) {

            } else if (linkType.equals("4")) {

                // Only this exact value opens the payment SDK; other type 4 values do nothing.
                if (linkValue.equals("vfcpaysdk")) {

                    PaymentSdk.openMainPage(context);
                }
            } else if (linkType.equals("5")) {

            }
        }
    }

    /**
     * Opens the stored update URL in an external viewer. VersionChecker saves that URL from
     * pkgUrl.
     */
    public static void openBrowser(Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(UserPrefs.getInstance().getUpdateUrl()));
        context.startActivity(intent);
    }
}
