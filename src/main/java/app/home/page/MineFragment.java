package app.home.page;

import com.ralmetra.R;

import app.ui.mvp.BaseFragment;
import app.ui.mvp.MvpView;
import app.presenter.MinePresenter;

/**
 * Mine tab showing only its layout; views and data setup are empty while MinePresenter is still
 * created.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MvpView {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public void initData() {

    }
}
