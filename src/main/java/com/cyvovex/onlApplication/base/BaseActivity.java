package com.cyvovex.onlApplication.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

/**
 * Activity twin of BaseFragment: sets the layout, attaches the presenter, then finds the views
 * (initViews) before filling them (initData).
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements MvpView {
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        // createPresenter must not return null. The presenter is attached before initViews and
        // initData, so both can use it.
        presenter.attachView(this);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, so it stops pointing at the view while
        // the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    public abstract int getLayoutId(); //layout的id

    public abstract P createPresenter(); //创建Presenter

    public abstract void initViews(); //初始化View

    public abstract void initData();
}
