/*
 * Login screen with two tabs, SMS code login and password login, each a fragment shown in a
 * ViewPager linked to a TabLayout. getLayoutId, createPresenter, initViews and initData are
 * base-class overrides. initData relies on initViews having run first, since it uses the views and
 * fragment list created there. The tab indicator takes the theme color from UserPrefs, the back
 * icon closes the screen, and Umeng page timing tracks when the screen is visible.
 */
package com.cyvovex.onlApplication.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.base.BaseActivity;

import app.home.adapter.TabPagerAdapter;
import app.home.page.SmsLoginFragment;
import app.home.page.PasswordLoginFragment;
import app.presenter.EmptyPresenter;
import app.ui.mvp.MvpView;
import app.util2.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity<EmptyPresenter> implements MvpView,View.OnClickListener{

    public ImageView back;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView backgroundImage;

    public SmsLoginFragment loginFragment;
    public PasswordLoginFragment passwordLoginFragment;

    public List<Fragment> fragments;
    public List<String> tabTitles;

    public String themeColor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public void initViews() {
        // 选项卡
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tablayout);
        loginFragment = new SmsLoginFragment();
        passwordLoginFragment = new PasswordLoginFragment();
        fragments = new ArrayList<>();
        fragments.add(loginFragment);
        // List order sets tab order: position 0 is SMS login and position 1 is password login.
        fragments.add(passwordLoginFragment);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        backgroundImage = findViewById(R.id.backgroundImage);
        // Memory and disk caching are both off, so the background image is fetched again each time
        // this screen is built.
        Glide.with(this).load("https://cdn.example/frame/icon/login/%E7%99%BB%E5%BD%95%E8%83%8C%E6%99%AF.png").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(backgroundImage);
    }

    @Override
    public void initData() {
        // 主题色
        themeColor = UserPrefs.getInstance().getThemeColor();
        // The stored theme color must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws IllegalArgumentException.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeColor));
        tabTitles=new ArrayList<>();
        // Titles are added in the same order as the fragments, so each title and its page share an
        // index.
        tabTitles.add(getString(R.string.login_dynamic_sms));
        tabTitles.add(getString(R.string.login_static_password));

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Linking after setAdapter lets the TabLayout build one tab per adapter page with those
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id== R.id.back) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page name for Umeng timing; the start in onResume and the end here pair each visible
        // period.
        MobclickAgent.onPageEnd("WXBusLoginViewController");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WXBusLoginViewController");
    }
}
