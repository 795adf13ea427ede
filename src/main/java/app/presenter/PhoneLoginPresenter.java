/*
 * Handles SMS-code login. sendSms requests a code for a phone number, and login posts that code in
 * the password field with login_type "1", along with the same device fields as the password login.
 * The success path stores the session in UserPrefs and PayHelper in the same order as
 * PasswordLoginPresenter, setting the login flag last. Any server error or storage exception is
 * shown through showError.
 */
package app.presenter;

import android.content.Context;
import android.os.Build;

import com.cyvovex.onlApplication.entity.LoginResult;

import app.network.ApiRepository;
import app.network.ResponseCallback;
import app.ui.mvp.Presenter;
import app.util.DateUtil;
import app.util.pay.PayHelper;
import app.util2.AppInfo;
import app.util2.UserPrefs;
import app.view.SmsLoginView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneLoginPresenter extends Presenter<SmsLoginView> {
    public void login(Context context, String account, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("login_type", "1");
        params.put("login_name", account);
        params.put("mobile", account);
        // Unlike the password flow, the code is sent exactly as typed, with no PasswordEncoder
        // step.
        params.put("password", code);
        params.put("device_no", AppInfo.getDeviceId(context));
        params.put("os_type", "android");
        params.put("system_version", AppInfo.getVersionCode(context));
        params.put("phone_brand", Build.BRAND);
        params.put("login_channel", "CL010001");
        ApiRepository.getInstance().login(params).enqueue(new ResponseCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                try {
                    UserPrefs.getInstance().setPhone(data.getPhone());
                    UserPrefs.getInstance().setToken(data.getAuthorization());
                    UserPrefs.getInstance().setRealNameLevel(data.getRealname_leve());
                    UserPrefs.getInstance().setExpireDate(DateUtil.reformat(data.getExpireDate()));
                    UserPrefs.getInstance().setUserId(data.getUser_id());
                    JSONObject object = new JSONObject();
                    PayHelper payHelper = new PayHelper(context);
                    object.put("phonenum", account);
                    object.put("token", data.getAuthorization());
                    object.put("userId", data.getUser_id());
                    object.put("expireDate", DateUtil.reformat(data.getExpireDate()));
                    // The device number is taken from the request map, so the stored value is the
                    // one sent with this login.
                    object.put("device_no", params.get("device_no"));
                    payHelper.saveUserInfo(object.toString());
                    // The flag is set only after every earlier store succeeds; an exception above
                    // leaves it unchanged, while fields already written stay written.
                    UserPrefs.getInstance().setLogin(true);
                    getView().onLoginSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().showError(e.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                getView().showError(msg);
            }
        });
    }

    public void sendSms(String phone) {
        Map<String, String> params = new HashMap<>();
        // sms_type "1" is sent with every request from this presenter. A success needs no view
        // update; only errors are shown.
        params.put("sms_type", "1");
        params.put("mobile", phone);
        ApiRepository.getInstance().sendSms(params).enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError(String code, String msg) {
                getView().showError(msg);
            }
        });
    }
}
