/*
 * Receives the outcome of PasswordLoginPresenter's login request.
 */
package app.view;

import app.ui.mvp.MvpView;

public interface PasswordLoginView extends MvpView {
    void showError(String msg);

    void onLoginSuccess();
}
