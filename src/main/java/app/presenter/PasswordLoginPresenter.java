/*
 * Logs in with an account and password. The account is sent as both login_name and mobile, the
 * password is passed through PasswordEncoder, and the device details come from AppInfo and Build.
 * On success the session fields go to UserPrefs, a separate user JSON is saved through PayHelper,
 * and only then is the login flag set and the view told. A server error or a failure in that chain
 * reaches showError.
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
import app.util2.PasswordEncoder;
import app.util2.UserPrefs;
import app.view.PasswordLoginView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordLoginPresenter extends Presenter<PasswordLoginView> {
    public void login(Context context, String account, String password) {
        Map<String, String> params = new HashMap<>();
        // The password flow sends login_type "2"; PhoneLoginPresenter sends "1" to the same
        // endpoint, with the SMS code in the password field.
        params.put("login_type", "2");
        params.put("login_name", account);
        params.put("mobile", account);
        params.put("password", PasswordEncoder.encode(password));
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
                    // The raw expireDate is reformatted through DateUtil before it is stored, and
                    // the same reformatted value goes into the PayHelper JSON.
                    UserPrefs.getInstance().setExpireDate(DateUtil.reformat(data.getExpireDate()));
                    UserPrefs.getInstance().setUserId(data.getUser_id());
                    JSONObject object = new JSONObject();
                    PayHelper payHelper = new PayHelper(context);
                    object.put("phonenum", account);
                    object.put("token", data.getAuthorization());
                    object.put("userId", data.getUser_id());
                    object.put("expireDate", DateUtil.reformat(data.getExpireDate()));
                    // The device number is read back from the request map, so the stored value
                    // matches what was sent with this login.
                    object.put("device_no", params.get("device_no"));
                    payHelper.saveUserInfo(object.toString());
                    // The login flag is set only after every store succeeds; an exception leaves
                    // it unchanged and is shown as the error.
                    UserPrefs.getInstance().setLogin(true);
                    getView().onLoginSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fields written before the exception stay written, even though the login flag
                    // remains unset.
                    getView().showError(e.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                getView().showError(msg);
            }
        });
    }
}
