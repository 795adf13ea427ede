/*
 * Receives the banner data that BannerPresenter loads.
 */
package app.view;

import app.ui.mvp.MvpView;

import com.cyvovex.onlApplication.entity.FrontDataType;

public interface BannerView extends MvpView {
    void showBanner(FrontDataType data);
}
