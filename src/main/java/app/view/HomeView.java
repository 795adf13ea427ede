/*
 * Callbacks that HomePresenter uses for its banner and the new-message flag.
 */
package app.view;

import app.ui.mvp.MvpView;

import com.cyvovex.onlApplication.entity.FrontDataType;

public interface HomeView extends MvpView {
    void showBanner(FrontDataType data);

    void showMessageStatus();
}
