/*
 * Asks the server whether this build needs updating and stores the answer in UserPrefs.
 * checkVersion() sends the version code. On success it parses the JSON reply, saves four fields,
 * then picks the forced or optional prompt. Errors are shown as a toast.
 */
package app.util2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.network.ApiRepository;
import app.network.ResponseCallback;

public class VersionChecker {

    public Context context;

    public VersionChecker(Context context) {

        this.context = context;
    }

    public void checkVersion() {

        Map<String, String> params = new HashMap<>();
        params.put("device_type", "2");
        // "0" is sent when the package lookup fails.
        params.put("version_no", AppInfo.getVersionCode(context));

        ApiRepository.getInstance().checkVersion(params).enqueue(new ResponseCallback<String>() {

            @Override
            public void onError(String code, String description) {

                ToastUtils.showMessage(context, description);
            }

            @Override
            public void onSuccess(String data) {

                try {

                    // getString throws if a key is absent. The four saves run in order, so a
                    // missing later key leaves the earlier saves committed and shows no prompt.
                    // The exception is then printed below.
                    JSONObject jo = new JSONObject(data);
                    UserPrefs.getInstance().setNeedUpdateTip(jo.getString("is_prompt"));
                    UserPrefs.getInstance().setUpdateTipType(jo.getString("prompt_freq"));
                    UserPrefs.getInstance().setForceUpdate(jo.getString("is_force"));
                    UserPrefs.getInstance().setUpdateUrl(jo.getString("pkgUrl"));

                    // Prompts only when is_prompt is "1"; is_force "1" blocks skipping, "0" allows it.
                    if (jo.getString("is_prompt").equals("1")) {
                        // Any is_force value other than "1" or "0" shows nothing.
                        if (jo.getString("is_force").equals("1")) {
                            UpdatePrompt.showForceUpdate(context);
                        } else if (jo.getString("is_force").equals("0")) {
                            UpdatePrompt.showOptionalUpdate(context);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }
}
