/*
 * Callbacks that MainPresenter uses for the two update prompts, chosen by the stored force flag,
 * for the banner-03 arrangement list and for the loading state.
 */
package app.view;

import app.ui.mvp.MvpView;

import com.cyvovex.onlApplication.entity.FirstArrangementData;

import java.util.List;

public interface ArrangementView extends MvpView {
    void showSkipPrompt();

    void showPrompt();

    void showArrangements(List<FirstArrangementData> arrangements);

    void setLoading(boolean loading);
}
