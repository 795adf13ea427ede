/*
 * Wraps the private SharedPreferences file sp_data as a lazily created singleton. It holds login
 * session, update-check, theme, agreement and advertisement values. Every setter writes through
 * one shared Editor and commits at once, so the value is on disk when the call returns. Getters
 * read straight from prefs, with an empty-string or false default. ConfirmDialog reads the theme
 * color, Navigator reads the login flag and update URL, and VersionChecker writes the four update
 * fields.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvovex.onlApplication.AppApplication;

public class UserPrefs {

    public static UserPrefs instance;

    public SharedPreferences prefs;
    /**
     * One editor is reused by every setter. Each setter commits right after its put, so no change
     * waits for a later call.
     */
    public SharedPreferences.Editor editor;

    /**
     * These are the key names stored in the file. Renaming one makes values saved under the old
     * name unreachable.
     */
    public final String loginKey = "is_login";
    public final String phoneKey = "phone";
    public final String tokenKey = "token";
    public final String realNameLevelKey = "real_name_level";
    public final String expireDateKey = "expire_date";
    public final String userIdKey = "user_id";
    public final String isAgreeKey = "is_agree";
    public final String updateTipTypeKey = "update_tip_type";
    public final String isForceUpdateKey = "is_force_update";
    public final String lastCheckDateKey = "last_check_date";
    public final String isNeedUpdateTipKey = "is_need_update_tip";
    public final String themeColorKey = "theme_color";
    public final String updateUrlKey = "update_url";
    public final String advertisementInfoKey = "advertisement_info";
    public final String isAdvAlreadyShowKey = "is_adv_already_show";
    public final String isMessageKey = "is_message";

    /**
     * Needs AppApplication.getAppContext() to be ready, so getInstance() must not run before the
     * application context exists.
     */
    public UserPrefs() {

        prefs = AppApplication.getAppContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Uses double-checked locking. The outer null test skips the lock once the instance exists.
     * The inner test stops two threads that both saw null from building two instances.
     */
    public static UserPrefs getInstance() {

        if (instance == null) {

            synchronized (UserPrefs.class) {

                if (instance == null) {

                    instance = new UserPrefs();
                }
            }
        }

        return instance;
    }

    public void setLastCheckDate(String value) {

        editor.putString(lastCheckDateKey, value);
        // commit() writes synchronously; its success flag is ignored here and in every setter.
        editor.commit();
    }

    public void setPhone(String value) {

        editor.putString(phoneKey, value);
        editor.commit();
    }

    public void setRealNameLevel(String value) {

        editor.putString(realNameLevelKey, value);
        editor.commit();
    }

    public void setThemeColor(String value) {

        editor.putString(themeColorKey, value);
        editor.commit();
    }

    public void setToken(String value) {

        editor.putString(tokenKey, value);
        editor.commit();
    }

    public void setUpdateTipType(String value) {

        editor.putString(updateTipTypeKey, value);
        editor.commit();
    }

    public void setUpdateUrl(String value) {

        editor.putString(updateUrlKey, value);
        editor.commit();
    }

    public void setUserId(String value) {

        editor.putString(userIdKey, value);
        editor.commit();
    }

    /**
     * Removes only the seven session keys, in one commit. Agreement, theme, update and
     * advertisement values survive logout.
     */
    public void clearSession() {

        editor.remove(loginKey);
        editor.remove(phoneKey);
        editor.remove(tokenKey);
        editor.remove(realNameLevelKey);
        editor.remove(expireDateKey);
        editor.remove(userIdKey);
        editor.remove(isMessageKey);

        editor.commit();
    }

    public String getAdvertisementInfo() {

        return prefs.getString(advertisementInfoKey, "");
    }

    public String getExpireDate() {

        return prefs.getString(expireDateKey, "");
    }

    /**
     * Returns a boxed Boolean built from the primitive result, so it is never null.
     */
    public Boolean getAdvAlreadyShow() {

        return prefs.getBoolean(isAdvAlreadyShowKey, false);
    }

    public boolean isAgree() {

        return prefs.getBoolean(isAgreeKey, false);
    }

    /**
     * Holds the raw is_force string saved by VersionChecker; it is empty before any check.
     */
    public String getForceUpdate() {

        return prefs.getString(isForceUpdateKey, "");
    }

    public boolean isLogin() {

        return prefs.getBoolean(loginKey, false);
    }

    public boolean isMessage() {

        return prefs.getBoolean(isMessageKey, false);
    }

    public String getNeedUpdateTip() {

        return prefs.getString(isNeedUpdateTipKey, "");
    }

    public String getLastCheckDate() {

        return prefs.getString(lastCheckDateKey, "");
    }

    public String getPhone() {

        return prefs.getString(phoneKey, "");
    }

    public String getRealNameLevel() {

        return prefs.getString(realNameLevelKey, "");
    }

    /**
     * ConfirmDialog passes this to Color.parseColor when it is non-blank, so stored values must be
     * in a format that method accepts.
     */
    public String getThemeColor() {

        return prefs.getString(themeColorKey, "");
    }

    public String getToken() {

        return prefs.getString(tokenKey, "");
    }

    public String getUpdateTipType() {

        return prefs.getString(updateTipTypeKey, "");
    }

    /**
     * Empty until a version check has stored pkgUrl; Navigator.openBrowser opens whatever is here.
     */
    public String getUpdateUrl() {

        return prefs.getString(updateUrlKey, "");
    }

    public String getUserId() {

        return prefs.getString(userIdKey, "");
    }

    public void setAdvertisementInfo(String value) {

        editor.putString(advertisementInfoKey, value);
        editor.commit();
    }

    public void setExpireDate(String value) {

        editor.putString(expireDateKey, value);
        editor.commit();
    }

    public void setAdvAlreadyShow(boolean value) {

        editor.putBoolean(isAdvAlreadyShowKey, value);
        editor.commit();
    }

    public void setAgree(boolean isAgree) {

        editor.putBoolean(isAgreeKey, isAgree);
        editor.commit();
    }

    public void setForceUpdate(String value) {

        editor.putString(isForceUpdateKey, value);
        editor.commit();
    }

    public void setLogin(boolean isLogin) {

        editor.putBoolean(loginKey, isLogin);
        editor.commit();
    }

    public void setMessage(boolean isMessage) {

        editor.putBoolean(isMessageKey, isMessage);
        editor.commit();
    }

    public void setNeedUpdateTip(String value) {

        editor.putString(isNeedUpdateTipKey, value);
        editor.commit();
    }
}
