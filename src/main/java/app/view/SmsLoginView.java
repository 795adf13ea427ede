/*
 * Receives login results and SMS errors from PhoneLoginPresenter.
 */
package app.view;

import app.ui.mvp.MvpView;

public interface SmsLoginView extends MvpView {
    void showError(String msg);

    void onLoginSuccess();
}
