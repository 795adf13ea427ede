/*
 * Service tab that only supplies its layout, fragment_service, and a StubPresenter; initViews and
 * initData leave the inflated layout as it is.
 */
package app.home.page;

import com.ralmetra.R;

import app.ui.mvp.BaseFragment;
import app.ui.mvp.MvpView;
import app.presenter.StubPresenter;

public class ServiceFragment extends BaseFragment<StubPresenter> implements MvpView {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public StubPresenter createPresenter() {
        return new StubPresenter();
    }
}
