/*
 * Gathers the start-up work behind the arrangement screen: it loads full-screen advertisement
 * entries, fetches banner location 03, checks for a newer version, decides when to show an update
 * prompt and refreshes the login token near expiry. checkVersion only saves the server's prompt
 * settings to UserPrefs, and checkDailyReset and showPromptIfNeeded read them later, so prompting
 * depends on values saved by an earlier check. syncUserData resets two local usage counters before
 * asking for a new token, then copies that token into both UserPrefs and the PayHelper store.
 */
package app.presenter;

import android.content.Context;
import android.os.Build;

import com.cyvovex.onlApplication.entity.FrontDataType;

import app.network.ApiRepository;
import app.network.ResponseCallback;
import app.ui.mvp.Presenter;
import app.util.DateUtil;
import app.util2.AppInfo;
import app.util2.DateFormatUtil;
import app.util2.StringUtils;
import app.util2.UserPrefs;
import app.util.pay.PayHelper;
import app.storage.card.CardFileStore;
import app.license.LocalFileStore;
import app.view.ArrangementView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPresenter extends Presenter<ArrangementView> {

    //  首次轮播图，获取全屏子集
    public void loadFirstArrangement() {
        // The map is empty, so the request body is an empty JSON object.
        HashMap<String, String> params = new HashMap<>();
        ApiRepository.getInstance().queryFullAdv(params).enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONArray dataArray = new JSONArray(data);
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Keeps only entries whose system_type is "1" or "2". An entry without
                        // that key throws, and then nothing from this response is saved.
                        if (dataArray.getJSONObject(i).getString("system_type").equals("1") || dataArray.getJSONObject(i).getString("system_type").equals("2")) {
                            // Each kept entry has its id replaced by an empty string before it is
                            // stored.
                            dataArray.getJSONObject(i).put("id", "");
                            array.put(dataArray.getJSONObject(i));
                        }
                    }
                    UserPrefs.getInstance().setAdvertisementInfo(array.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    //  每日检测重制
    public void checkDailyReset() {
        try {
            // Example: if the stored date is yesterday's formatted date, today's differs, so
            // today's date is stored and frequency "1" prompts are checked once for the day; a
            // later call on the same day skips that check.
            if (StringUtils.isNotBlank(UserPrefs.getInstance().getLastCheckDate())) {
                String lastSignDate = UserPrefs.getInstance().getLastCheckDate();
                String nowSignDate = DateFormatUtil.formatDate(new Date());
                if (!nowSignDate.equals(lastSignDate)) {
                    UserPrefs.getInstance().setLastCheckDate(nowSignDate);
                    showPromptIfNeeded("1");
                }
            } else {
                //  如果为空，不进行比较
                UserPrefs.getInstance().setLastCheckDate(DateFormatUtil.formatDate(new Date()));
            }
            // Frequency "2" prompts are checked on every call, whatever the stored date.
            showPromptIfNeeded("2");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows something only when the stored need-update flag is "1" and the stored frequency equals
     * the argument. A force flag of "1" then selects showPrompt, "0" selects showSkipPrompt, and
     * any other value shows nothing.
     */
    public final void showPromptIfNeeded(String frequency) {
        if (UserPrefs.getInstance().getNeedUpdateTip().equals("1") && UserPrefs.getInstance().getUpdateTipType().equals(frequency)) {
            if (UserPrefs.getInstance().getForceUpdate().equals("1")) {
                getView().showPrompt();
            } else if (UserPrefs.getInstance().getForceUpdate().equals("0")) {
                getView().showSkipPrompt();
            }

        }
    }

    //  加载轮播图03
    public void loadBanner03() {
        Map<String, String> params = new HashMap<>();
        params.put("banner_loc", "03");
        ApiRepository.getInstance().queryHomeElementsSecond(params).enqueue(new ResponseCallback<FrontDataType>() {
            @Override
            public void onSuccess(FrontDataType data) {
                // Only the body list reaches the view, and loading is turned off after it is
                // shown.
                MainPresenter.this.getView().showArrangements(data.getBody());
                getView().setLoading(false);
            }

            @Override
            public void onError(String code, String msg) {
                MainPresenter.this.getView().setLoading(true);
            }
        });
    }

    //  检测升级
    public void checkVersion(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "2");
        params.put("version_no", AppInfo.getVersionCode(context));
        ApiRepository.getInstance().checkVersion(params).enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject result = new JSONObject(data);
                    // All four keys must be present. If one is missing, the values read before it
                    // are already saved and the rest keep their old values.
                    UserPrefs.getInstance().setNeedUpdateTip(result.getString("is_prompt"));
                    UserPrefs.getInstance().setUpdateTipType(result.getString("prompt_freq"));
                    UserPrefs.getInstance().setForceUpdate(result.getString("is_force"));
                    UserPrefs.getInstance().setUpdateUrl(result.getString("pkgUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }


    //  用户数据更新，刷新Token
    public void syncUserData(Context context) {
        try {
            // Needs both the login flag and a non-blank token; otherwise no file is reset and no
            // request is sent.
            if (UserPrefs.getInstance().isLogin() && StringUtils.isNotBlank(UserPrefs.getInstance().getToken())) {
                // The refresh goes ahead only when DateUtil.isAfter reports the current time past
                // the stored expiry date as shifted by minusThreeDays; otherwise neither file is
                // touched and no request is made.
                if (DateUtil.isAfter(DateUtil.now(), DateUtil.minusThreeDays(UserPrefs.getInstance().getExpireDate()))) {
                    //  更新会员权限文件中使用值
                    String cardPermission = CardFileStore.readCardFile(context);
                    if (StringUtils.isNotBlank(cardPermission)) {
                        JSONObject permissionObject = new JSONObject(cardPermission);
                        // Sets use_size to 0 and writes the object back; a blank result from the
                        // read leaves that file alone.
                        permissionObject.put("use_size", 0);
                        CardFileStore.writeCardFile(context, permissionObject);
                    }
                    //  更新授权许可文件中的使用值
                    String licenseData = LocalFileStore.readSecondaryFile(context);
                    if (StringUtils.isNotBlank(licenseData)) {
                        JSONObject licenseObject = new JSONObject(licenseData);
                        licenseObject.put("use_size", 0);
                        LocalFileStore.writeSecondaryFile(context, licenseObject);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_id", UserPrefs.getInstance().getUserId());
                    // The current token goes both in this body field and in the Authorization
                    // header that ApiRepository.refreshToken adds.
                    params.put("token", UserPrefs.getInstance().getToken());
                    params.put("device_no", AppInfo.getDeviceId(context));
                    params.put("os_type", "android");
                    params.put("system_version", AppInfo.getVersionCode(context));
                    params.put("phone_brand", Build.BRAND);
                    params.put("login_channel", "CL010001");
                    ApiRepository.getInstance().refreshToken(params).enqueue(new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject result = new JSONObject(data);
                                // The reply's Authorization, expireDate and user_id replace the
                                // stored values one at a time. A missing key stops the sequence,
                                // leaving earlier fields updated and the PayHelper copy unchanged.
                                UserPrefs.getInstance().setToken(result.getString("Authorization"));
                                UserPrefs.getInstance().setExpireDate(DateUtil.reformat(result.getString("expireDate")));
                                UserPrefs.getInstance().setUserId(result.getString("user_id"));
                                //  支付服务更新Token、UserID
                                PayHelper payHelper = new PayHelper(context);
                                // Loads the existing PayHelper user JSON and overwrites only
                                // token, userId and expireDate; any other fields in that JSON are
                                // written back as they were.
                                JSONObject userObject = new JSONObject(payHelper.getUserJson());
                                userObject.put("token", result.getString("Authorization"));
                                userObject.put("userId", result.getString("user_id"));
                                userObject.put("expireDate", DateUtil.reformat(result.getString("expireDate")));
                                payHelper.saveUserInfo(userObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(String code, String msg) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception is printed and ends the method, including a file read or JSON parse
            // failure before the request; in that case no request is sent.
            e.printStackTrace();
        }
    }
}
