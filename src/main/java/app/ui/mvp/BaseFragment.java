/*
 * Base for fragments paired with a Presenter. onCreateView inflates the subclass layout, creates
 * and attaches the presenter, then runs initData before initViews; onDestroyView detaches the
 * presenter before the view is torn down.
 */
package app.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements MvpView {
    public View rootView;
    public P presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        presenter.attachView(this);
        // The presenter is attached first, so both init hooks can already use it.
        initData();
        initViews();
        return rootView;
    }

    public abstract void initData();

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    public abstract int getLayoutId(); //layout的id

    public abstract P createPresenter(); //创建Presenter

    public abstract void initViews(); //初始化View

}
