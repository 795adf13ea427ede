/*
 * Requests the home elements for banner location "02" and passes the result to the attached
 * BannerView; an error response leaves the view unchanged.
 */
package app.presenter;

import com.cyvovex.onlApplication.entity.FrontDataType;

import app.network.ApiRepository;
import app.network.ResponseCallback;
import app.ui.mvp.Presenter;
import app.view.BannerView;

import java.util.HashMap;
import java.util.Map;

public class BannerPresenter extends Presenter<BannerView> {
    public void loadBanner() {

        //  加载轮播图
        Map<String, String> params = new HashMap<>();
        params.put("banner_loc", "02");
        ApiRepository.getInstance().queryHomeElements(params).enqueue(new ResponseCallback<FrontDataType>() {
            @Override
            public void onSuccess(FrontDataType data) {
                // Passes the whole FrontDataType, whereas MainPresenter passes only its body list.
                BannerPresenter.this.getView().showBanner(data);
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }
}
