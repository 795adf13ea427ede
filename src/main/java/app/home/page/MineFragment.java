package app.home.page;

import com.ralmetra.R;

import app.ui.mvp.BaseFragment;
import app.ui.mvp.MvpView;
import app.presenter.BlankPresenter;

/**
 * Mine tab showing only its layout; views and data setup are empty while a BlankPresenter is still
 * created.
 */
public class MineFragment extends BaseFragment<BlankPresenter> implements MvpView {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
    }

    @Override
    public BlankPresenter createPresenter() {
        return new BlankPresenter();
    }

    @Override
    public void initData() {

    }
}
