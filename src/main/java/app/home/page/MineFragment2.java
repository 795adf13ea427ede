/*
 * Drives the profile tab. It shows whether the user is logged in, their phone number, their
 * real-name level and whether the security row appears, all read from UserPrefs, plus a list of
 * panels built from server data. initData binds the views and click listeners. refreshLoginState
 * rewrites the header from UserPrefs and reruns on start, when the tab is shown again, and after
 * the login button is tapped. initViews also asks BannerPresenter to load data, which returns
 * through showBanner and rebuilds the panel list. Page start and end are reported to the analytics
 * agent on resume and pause.
 */
package app.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetra.R;
import com.umeng.analytics.MobclickAgent;
import com.cyvovex.onlApplication.entity.FirstArrangementData;
import com.cyvovex.onlApplication.entity.FrontDataType;
import com.cyvovex.onlApplication.ui.activity.LoginActivity;
import com.cyvovex.onlApplication.ui.view.AboutLinearLayout;
import com.cyvovex.onlApplication.ui.view.MyFunctionLinearLayout;
import com.cyvovex.onlApplication.ui.view.SecurityCenterLinearLayout;

import app.presenter.BannerPresenter;
import app.ui.mvp.BaseFragment;
import app.util2.Logout;
import app.util2.Navigator;
import app.util2.UserPrefs;
import app.util2.StringUtils;
import app.view.BannerView;

import java.util.Iterator;
import java.util.List;

/**
 * Profile tab: shows login state, real-name status and a server-driven list of function panels.
 */
public class MineFragment2 extends BaseFragment<BannerPresenter> implements BannerView, View.OnClickListener {
    /**
     * Parent of the panels that showBanner builds; all of its children are removed on each call.
     */
    public LinearLayout functionContainer;
    /**
     * Header whose background takes the head colour string from the banner data.
     */
    public LinearLayout headerLayout;
    public TextView userNameText;
    public ImageView arrowIcon;
    public ImageView settingIcon;
    public LinearLayout securityLayout;
    public TextView statusText;
    public TextView loginButton;

    /**
     * A fragment brought back by show/hide gets onHiddenChanged(false) instead of onStart, so the
     * login state is read again here. Any exception from the refresh is printed and swallowed, so
     * switching tabs does not crash on it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                refreshLoginState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visit is timed
        // from resume to pause.
        MobclickAgent.onPageEnd("WXBusMineViewController");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WXBusMineViewController");
    }

    @Override
    public void initViews() {
        // Fills the header from stored prefs before any banner data arrives; loadBanner answers
        // later through showBanner.
        refreshLoginState();
        presenter.loadBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers the return from LoginActivity: the new login state shows when the fragment starts
        // again.
        refreshLoginState();
    }

    @Override
    public void initData() {
        // Every view must be bound here before refreshLoginState or showBanner touches it. Only
        // the login button, user name and settings icon get click listeners, which match the three
        // cases in onClick.
        functionContainer = rootView.findViewById(R.id.ll_function_container);
        headerLayout = rootView.findViewById(R.id.ll_header);
        loginButton = rootView.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        userNameText.setOnClickListener(this);
        arrowIcon = rootView.findViewById(R.id.iv_arrow);
        statusText = rootView.findViewById(R.id.tv_real_name_status);
        securityLayout = rootView.findViewById(R.id.ll_security);
        settingIcon = rootView.findViewById(R.id.iv_setting);
        settingIcon.setOnClickListener(this);
    }

    /**
     * Opens login only when logged out; when logged in, tapping the name does nothing.
     */
    public final void navigateLoginIfNeeded() {
        if (!UserPrefs.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine2;
    }

    @Override
    public BannerPresenter createPresenter() {
        return new BannerPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_name:
                navigateLoginIfNeeded();
                break;
            case R.id.tv_login:
                // One button serves both actions: it logs out when logged in and opens login
                // otherwise. refreshLoginState sets its label to match.
                if (UserPrefs.getInstance().isLogin()) {
                    logout();
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                // Runs right after the logout or after starting LoginActivity. After a logout it
                // shows the logged-out state at once. After starting login it may not yet see the
                // new state, which onStart covers later.
                refreshLoginState();
                break;
            case R.id.iv_setting:
                // The settings icon opens the messages screen through Navigator.
                Navigator.openMessages(getContext());
                break;
        }
    }

    public final void logout() {
        // Clears the session through Logout with the current context; the onClick caller refreshes
        // the header afterwards.
        Logout.logout(getContext());
    }

    public void updateSecurityVisibility() {
        // The security row shows only when isMessage() is true. GONE rather than INVISIBLE, so a
        // hidden row takes no space.
        if (UserPrefs.getInstance().isMessage()) {
            securityLayout.setVisibility(View.VISIBLE);
        } else {
            securityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBanner(FrontDataType dataType) {
        // Clearing first means a second response replaces the panels instead of adding duplicates.
        functionContainer.removeAllViews();
        List<FirstArrangementData> bodyList = dataType.getBody();
        Iterator<FirstArrangementData> iterator = bodyList.iterator();
        while (iterator.hasNext()) {
            FirstArrangementData data = iterator.next();
            // css_type picks the panel class for each item, and any other value adds nothing. Only
            // the function panel also receives the head colour string.
            String css_type = data.getCss_type();
            String top_limit = data.getTop_limit();
            if (css_type.equals("html-ccjl")) {
                MyFunctionLinearLayout myFunctionLinearLayout = new MyFunctionLinearLayout(getContext(), data, dataType.getHead());
                // Example: a top_limit of "1" puts this panel 30 px below the previous one before
                // it is added.
                applyTopLimit(myFunctionLinearLayout, top_limit);
                functionContainer.addView(myFunctionLinearLayout);
            } else if (css_type.equals("html-aqzx")) {
                SecurityCenterLinearLayout securityCenterLinearLayout = new SecurityCenterLinearLayout(getContext(), data);
                applyTopLimit(securityCenterLinearLayout, top_limit);
                functionContainer.addView(securityCenterLinearLayout);
            } else if (css_type.equals("html-gy")) {
                AboutLinearLayout aboutLinearLayout = new AboutLinearLayout(getContext(), data);
                applyTopLimit(aboutLinearLayout, top_limit);
                functionContainer.addView(aboutLinearLayout);
            }
        }
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for anything it cannot parse, so head must be a colour string.
        headerLayout.setBackgroundColor(Color.parseColor(dataType.getHead()));
    }

    // Top margin is 30px per step of the multiplier.
    public final void applyTopMargin(LinearLayout linearLayout, int multiplier) {
        // -1 is MATCH_PARENT for both width and height; these new params replace any the panel had
        // before.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        // Example: multiplier 1 gives a 30 px top gap, 0 gives none, and -1 gives -30 px, so the
        // panel overlaps the one above.
        layoutParams.setMargins(0, multiplier * 30, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only "1", "0" and "-1" set a margin. Any other top_limit leaves the panel's layout params
     * unchanged.
     */
    public void applyTopLimit(LinearLayout linearLayout, String topLimit) {
        if (topLimit.equals("1")) {
            applyTopMargin(linearLayout, 1);
        } else if (topLimit.equals("0")) {
            applyTopMargin(linearLayout, 0);
        } else if (topLimit.equals("-1")) {
            applyTopMargin(linearLayout, -1);
        }
    }

    /**
     * Called from initViews, onStart, onHiddenChanged and onClick, and reads everything fresh from
     * UserPrefs each time, so repeated calls simply redraw the same state.
     */
    public final void refreshLoginState() {
        if (UserPrefs.getInstance().isLogin()) {
            loginButton.setText(R.string.logout);
            userNameText.setText(UserPrefs.getInstance().getPhone());
            // The arrow suggests the name can be tapped to log in, so it is hidden once the user
            // is logged in.
            arrowIcon.setVisibility(View.GONE);
        } else {
            loginButton.setText(R.string.please_login);
            userNameText.setText(R.string.please_login);
            arrowIcon.setVisibility(View.VISIBLE);
        }
        // Only levels "1", "2" and "3" set the status text. A blank or unknown value leaves
        // whatever text statusText already shows, including after a logout.
        String realNameLevel = UserPrefs.getInstance().getRealNameLevel();
        if (StringUtils.isNotBlank(realNameLevel)) {
            if (realNameLevel.equals("1")) {
                statusText.setText(R.string.real_name_level1);
            } else if (realNameLevel.equals("2")) {
                statusText.setText("OCR");
            } else if (realNameLevel.equals("3")) {
                statusText.setText(R.string.real_name_level3);
            }
        }
        updateSecurityVisibility();
    }
}
