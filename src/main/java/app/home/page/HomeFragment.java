/*
 * Builds the home screen from a page description: initData binds the views, initViews asks
 * HomePresenter for page and message data and hooks pull-to-refresh and scrolling, and the
 * HomeView callbacks showBanner and showMessageStatus update the screen. showBanner clears both
 * containers, drops elements whose system_type is not "1" or "2", and turns each remaining section
 * into a component chosen by its css_type, with a top margin taken from its top_limit. Scrolling
 * fades the top bar in over the first 255 px, and the login state picks the logged-in or
 * logged-out layout whenever the fragment starts or is shown again.
 */
package app.home.page;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.ralmetra.R;
import com.umeng.analytics.MobclickAgent;
import com.cyvovex.onlApplication.entity.FirstArrangementData;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;
import com.cyvovex.onlApplication.entity.FrontDataType;
import com.cyvovex.onlApplication.ui.view.AdvertisementLinearLayout;
import com.cyvovex.onlApplication.ui.view.BaseFunctionLinearLayout;
import com.cyvovex.onlApplication.ui.view.CustomRefreshView;
import com.cyvovex.onlApplication.ui.view.HotRecommendLinearLayout;
import com.cyvovex.onlApplication.ui.view.MenuLinearLayout;
import com.cyvovex.onlApplication.ui.view.NewsInformationLinearLayout;
import com.cyvovex.onlApplication.ui.view.NoticeAnnouncementLinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util2.Navigator;
import app.util2.UserPrefs;
import app.view.HomeView;
import app.presenter.HomePresenter;
import app.ui.mvp.BaseFragment;
import app.config.ApiConfig;
import app.config.StringKeys;

import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView, View.OnClickListener {

    // ------------- 控件 -------------
    public Toolbar toolbar;
    /**
     * Loading animation container; hidden in initData and made visible as soon as showBanner
     * begins.
     */
    public FrameLayout loadingView;
    /**
     * Loading layout; hidden in initData and made visible only after showBanner has added every
     * section.
     */
    public RelativeLayout loadingLayout;
    // 内容与广告容器
    public LinearLayout contentLayout, adLayout;
    // 下拉刷新相关控件
    public CustomRefreshView refreshView;
    /**
     * Its vertical scroll position drives the top bar's alpha on API 23 and later.
     */
    public NestedScrollView scrollView;
    public TextView titleText, collapsedTitle;
    // 控制顶部文字区域显隐
    public RelativeLayout titleContainer;
    public ImageView messageButton;
    public ImageView serviceButton, floatingServiceButton;
    /**
     * Top bar; stays GONE until a topBar section arrives, and applyHeaderColor hides it again on
     * every showBanner.
     */
    public RelativeLayout topBarLayout;
    /**
     * After showMessageStatus exactly one of these two is visible, chosen by the stored login
     * flag.
     */
    public LinearLayout loggedInLayout, loggedOutLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home2;
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when hidden is false; exceptions are caught so a refresh of the login layouts
        // cannot crash the fragment.
        if (!hidden) {
            try {
                showMessageStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("WXBusHomeViewController");
        // The end event follows the start with nothing between them, so each resume records start
        // and end together under this page name.
        MobclickAgent.onPageEnd("WXBusHomeViewController");
    }

    // ------------- Fragment 生命周期 -------------
    @Override
    public void onStart() {
        super.onStart();
        // 刷新登录相关布局的显示状态
        showMessageStatus();
    }

    /**
     * Expects initData to have assigned refreshView and scrollView already, since both are
     * dereferenced here; the first load and each pull-to-refresh issue the same two presenter
     * requests.
     */
    @Override
    public void initViews() {
        // 首次加载
        presenter.loadBanner();
        // 查询消息列表
        presenter.checkMessage();

        // --------------------- 下拉刷新回调 ---------------------
        refreshView.setOnRefreshingListener(new CustomRefreshView.OnRefreshingListener() {
            @Override
            public void onRefresh() {
                presenter.loadBanner();
                // 查询消息列表
                presenter.checkMessage();
            }

        });

        // --------------------- 滚动事件 → 顶部栏渐变 ---------------------
        // 仅在 API >= 23 使用 setOnScrollChangeListener
        if (Build.VERSION.SDK_INT >= 23) {
            // Only API 23 and later register this listener; on earlier versions the bar keeps the
            // alpha of 0 that initData sets.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 依据滚动距离修改顶部栏透明度（阈值 255.0）
                    if (scrollY < 255.0) {
                        // Alpha is the scroll fraction of 255: scrollY 51 gives 0.2, and any
                        // scrollY of 255 or more gives fully opaque.
                        float percent = (float) (scrollY / 255.0);
                        topBarLayout.setAlpha(percent);
                    } else {
                        topBarLayout.setAlpha(1);
                    }
                }
            });
        }

    }

    @Override
    public void initData() {
        // Every view field is looked up from rootView, so rootView must already be inflated when
        // this runs.
        toolbar = rootView.findViewById(R.id.toolbar);

        topBarLayout = rootView.findViewById(R.id.title_bar_layout);//顶部透明bar
        // 先隐藏顶部，待加载成功后显示
        topBarLayout.setVisibility(View.GONE);
        // bringToFront draws the bar above its siblings; with alpha 0 it stays invisible even once
        // made VISIBLE, until scrolling raises the alpha.
        topBarLayout.bringToFront();
        topBarLayout.setAlpha(0.0f);

        contentLayout = rootView.findViewById(R.id.menu_root);
        adLayout = rootView.findViewById(R.id.layout_ad);
        refreshView = rootView.findViewById(R.id.RefreshView); // 下拉刷新
        scrollView = rootView.findViewById(R.id.scrollview); // 滚动体
        titleText = rootView.findViewById(R.id.tv_title); // 顶部文字
        titleContainer = rootView.findViewById(R.id.flatTitleLayout); // 背景透明布局容器
        collapsedTitle = rootView.findViewById(R.id.collapsed_title); // 顶部文字
        messageButton = rootView.findViewById(R.id.img_ical);

        // The fragment itself handles clicks for the message button and both service buttons;
        // onClick tells them apart by view id.
        messageButton.setOnClickListener(this);
        loggedInLayout = rootView.findViewById(R.id.layout_Logged_in);
        loggedOutLayout = rootView.findViewById(R.id.layout_Logged_out);
        loadingLayout = rootView.findViewById(R.id.rl_loading); // 加载布局
        loadingLayout.setVisibility(View.GONE);//默认不显示
        loadingView = rootView.findViewById(R.id.loadingview); // 加载动画
        loadingView.setVisibility(View.GONE);//默认不显示

        serviceButton = rootView.findViewById(R.id.img_kf); // 客服按钮
        serviceButton.setOnClickListener(this);

        floatingServiceButton = rootView.findViewById(R.id.img_kf_float);
        floatingServiceButton.setOnClickListener(this);

        // Both service buttons show this same remote image.
        String url = "https://assets.example/icon/homePage/kf.png";
        // Both buttons load the same image with skip-memory-cache set to true and disk cache
        // strategy NONE.
        Glide.with(this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(serviceButton);
        Glide.with(this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(floatingServiceButton);

    }

    // 移除 system_type 既不是 "1" 也不是 "2" 的元素
    public final List<FirstArrangementData> filterVisibleElements(List<FirstArrangementData> data) {
        // Elements are removed through each row's own iterator, so lists are changed in place and
        // the same object is returned; each row's element list and each system_type must be
        // non-null.
        for (FirstArrangementData row : data) { // 第一层遍历
            Iterator<FirstInnerArrangementData> iterator = row.getElements().iterator();
            while (iterator.hasNext()) {
                String systemType = iterator.next().getSystem_type();
                if (!systemType.equals("1") && !systemType.equals("2")) {
                    iterator.remove();
                }
            }
        }
        return data;

    }

    // ------------- View.OnClickListener 实现 -------------
    @Override
    public void onClick(View v) {

        // Both service button ids share one branch that opens the call-center web page.
        switch (v.getId()) {
            case R.id.img_kf_float:
            case R.id.img_kf:
                String callCenterUrl = ApiConfig.getWebUrl() + "pages/callCenter/callCenter";
                // The call-center path is appended straight to the base URL, so getWebUrl must
                // end with a slash.
                Navigator.openWebPage(getContext(), callCenterUrl);
                break;
            case R.id.img_ical:
                Navigator.openMessages(getContext());
                break;
            default:
                break;
        }
    }

    // ------------- HomeView 接口实现 -------------
    @Override
    public void showBanner(FrontDataType data) {

        // loadingView turns visible before any parsing and loadingLayout only after all sections
        // are added; applyHeaderColor must run before the loop because it hides the top bar that a
        // topBar section may show again.
        loadingView.setVisibility(View.VISIBLE);

        List<FirstArrangementData> arrangementData = data.getBody();
        applyHeaderColor(data.getHead());
        contentLayout.removeAllViews();
        adLayout.removeAllViews();
        contentLayout.bringToFront();

        for (FirstArrangementData section : filterVisibleElements(arrangementData)) { // 第一层遍历
            // Sections emptied by filtering are skipped, which also keeps get(0) in the topBar
            // branch from failing.
            if (section.getElements().size() <= 0) {
                continue;
            }
            // css_type is compared with the ids from StringKeys.findDomId; a value matching none
            // of them adds nothing, and a null css_type throws on equals.
            String pageType = section.getCss_type();
            String topLimit = section.getTop_limit();

            // 基础功能区（BaseFunctionLinearLayout）
            if (pageType.equals(StringKeys.findDomId("baseFunction"))) {
                BaseFunctionLinearLayout baseFunction = new BaseFunctionLinearLayout(getContext(), section.getElements(), this);
                applyTopOffset(baseFunction, topLimit);
                contentLayout.addView(baseFunction);
            }
            // 菜单（MenuLinearLayout）
            else if (pageType.equals(StringKeys.findDomId("menu"))) {
                MenuLinearLayout menu = new MenuLinearLayout(getContext(), section.getElements(), this);
                applyTopOffset(menu, topLimit);
                contentLayout.addView(menu);
            }
            // 热门推荐（HotRecommendLinearLayout）
            else if (pageType.equals(StringKeys.findDomId("hotRecommend"))) {
                HotRecommendLinearLayout hot = new HotRecommendLinearLayout(getContext(), section, this);
                applyTopOffset(hot, topLimit);
                contentLayout.addView(hot);
            }
            // 新闻资讯（NewsInformationLinearLayout）
            else if (pageType.equals(StringKeys.findDomId("newsInformation"))) {
                NewsInformationLinearLayout news = new NewsInformationLinearLayout(getContext(), section);
                applyTopOffset(news, topLimit);
                contentLayout.addView(news);
            }
            // 公告（NoticeAnnouncementLinearLayout）
            else if (pageType.equals(StringKeys.findDomId("noticeAnnouncement"))) {
                NoticeAnnouncementLinearLayout notice = new NoticeAnnouncementLinearLayout(getContext(), section.getElements(), this);
                applyTopOffset(notice, topLimit);
                contentLayout.addView(notice);
            }
            // 顶部广告（AdvertisementLinearLayout）
            else if (pageType.equals(StringKeys.findDomId("topAdvertisement"))) {
                AdvertisementLinearLayout topAd = new AdvertisementLinearLayout(getContext(), section.getElements(), this);
                applyTopOffset(topAd, topLimit);
                // Top adverts go into adLayout, while every other component goes into
                // contentLayout.
                adLayout.addView(topAd);
            }
            // 顶部导航栏
            else if (pageType.equals(StringKeys.findDomId("topBar"))) {
                // 显示顶部栏和标题容器，并设置标题文字
                topBarLayout.setVisibility(View.VISIBLE);

                titleContainer.setVisibility(View.VISIBLE);

                // The title is taken from the first element only; further elements of a topBar
                // section are not shown.
                String titleString = section.getElements().get(0).getElement_name();
                titleText.setText(titleString); // 显式标题
                collapsedTitle.setText(titleString);

            }
        } // for 外层结束


        loadingLayout.setVisibility(View.VISIBLE);
    }

    // 设置背景颜色
    public final void applyHeaderColor(String headColorHex) {

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, which ends
        // showBanner before either container is cleared.
        topBarLayout.setBackgroundColor(Color.parseColor(headColorHex));
        refreshView.setBackgroundColor(Color.parseColor(headColorHex));
        // 默认先隐藏顶部，有 topBar 时再显示
        topBarLayout.setVisibility(View.GONE);
        // Resetting the bar and both titles means a response without a topBar section does not
        // keep the previous title on screen.
        titleContainer.setVisibility(View.GONE);
        titleText.setText("");
        collapsedTitle.setText("");

    }

    // 刷新请求首页配置
    public void refreshPresenter() {
        // Reloads only the page data, not the message check that initViews and pull-to-refresh
        // also request.
        presenter.loadBanner();
    }

    // 按 20px 的倍数给组件设置 topMargin
    public final void setLayoutTopMargin(LinearLayout layout, int times) {
        int margin = 20 * times;
        // New MATCH_PARENT params replace the component's existing ones, so any earlier width,
        // height or weight settings are lost.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, margin, 0, 0);
        layout.setLayoutParams(params);
    }

    // 把下拉距离传给下拉刷新控件
    public void onPullProgress(float progress) {
        // The pull distance is passed to the refresh view unchanged.
        refreshView.setYDownNum(progress);
    }

    /**
     * Any top_limit other than "1", "0" or "-1" leaves the component's params as they are, and a
     * null top_limit throws on equals.
     */
    public final void applyTopOffset(LinearLayout component, String topLimit) {
        // 规则：1 用 20，0 用 0，-1 用 -20
        if (topLimit.equals("1")) {
            setLayoutTopMargin(component, 1); // 20 * 1
        } else if (topLimit.equals("0")) {
            setLayoutTopMargin(component, 0); // 0
        } else if (topLimit.equals("-1")) {
            // 基础功能区不设置负间距
            if (component instanceof BaseFunctionLinearLayout) {
                return;
            }
            setLayoutTopMargin(component, -1); // 20 * -1
        }
        // else 默认不处理

    }

    // ------------- 按登录状态显示或隐藏布局
    @Override
    public void showMessageStatus() {
        // The login flag is read from the UserPrefs singleton on each call, so the layouts follow
        // the latest stored state.
        if (UserPrefs.getInstance().isLogin()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);

        } else {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);

        }

    }
}
