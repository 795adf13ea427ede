/*
 * Drives the home screen. loadBanner fetches the elements for banner location "01", shows them and
 * stores their head value as the theme color. checkMessage asks the server whether the logged-in
 * user has new messages. It writes the flag to UserPrefs before telling the view, so
 * showMessageStatus sees the updated flag.
 */
package app.presenter;

import com.cyvovex.onlApplication.entity.FrontDataType;

import app.network.ApiRepository;
import app.network.ResponseCallback;
import app.ui.mvp.Presenter;
import app.util2.UserPrefs;
import app.view.HomeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomePresenter extends Presenter<HomeView> {

    public void loadBanner() {
        Map<String, String> params = new HashMap<>();
        params.put("banner_loc", "01");
        ApiRepository.getInstance().queryHomeElements(params).enqueue(new ResponseCallback<FrontDataType>() {
            @Override
            public void onSuccess(FrontDataType data) {
                // The view is updated before the head value is stored, so the theme color is not
                // yet set while showBanner runs.
                HomePresenter.this.getView().showBanner(data);
                //  存入全局变量
                UserPrefs.getInstance().setThemeColor(data.getHead());
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    public void checkMessage() {
        // Without a login nothing is sent, and the stored message flag keeps its old value.
        if (UserPrefs.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", UserPrefs.getInstance().getUserId());
            params.put("system_type", "1");
            ApiRepository.getInstance().checkNewMessage(params).enqueue(new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject result = new JSONObject(data);
                        // Only the exact string "1" sets the flag; any other value clears it. A
                        // missing key throws, which skips both the flag write and the view update.
                        if (result.getString("is_message").equals("1")) {
                            UserPrefs.getInstance().setMessage(true);
                        } else {
                            UserPrefs.getInstance().setMessage(false);
                        }
                        HomePresenter.this.getView().showMessageStatus();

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
}
