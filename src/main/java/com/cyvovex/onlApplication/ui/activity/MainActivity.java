/*
 * Runs the main screen: a fragment container under two bottom bars, a fixed three-tab fallback bar
 * and a main bar built from arrangement data that MainPresenter hands to showArrangements.
 * setLoading(true) swaps to the fallback bar and showArrangements swaps back. A tap on the main
 * bar maps the item id back to its element, swaps tab icons through loadTabIcon, then shows a
 * fragment or passes the link to Navigator. selectedIndex and currentPage carry the highlighted
 * element and the shown fragment between these calls.
 */
package com.cyvovex.onlApplication.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ralmetra.R;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvovex.onlApplication.base.BaseActivity;
import com.cyvovex.onlApplication.entity.FirstArrangementData;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import app.home.page.HomeFragment;
import app.home.page.MineFragment;
import app.home.page.MineFragment2;
import app.home.page.ServiceFragment;
import app.presenter.MainPresenter;
import app.util2.Navigator;
import app.util2.ToastUtils;
import app.util2.UpdatePrompt;
import app.view.ArrangementView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements ArrangementView, View.OnClickListener {
    public BottomNavigationView mainNavView;
    /**
     * Indexed by showFragment's page number; the main bar only ever asks for 0 (home) and 3 (me
     * page).
     */
    public List<Fragment> fragments;
    public HomeFragment firstFragment;
    public MineFragment secondFragment;
    public ServiceFragment thirdFragment;
    public MineFragment2 fourthFragment;

    public Button submitButton;
    public ImageView centerIcon;
    public BottomNavigationView secondNavView;
    public LinearLayout centerLayout;
    /**
     * Index into fragments of the fragment now shown; starts at 0 because initFragments adds and
     * showFirstFragment shows fragments.get(0).
     */
    public int currentPage = 0;
    /**
     * Position in the arrangement element list, not a menu position, of the tab drawn as selected.
     */
    public int selectedIndex = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press show it.
     */
    public long lastBackPressTime = 0;
    public int spareCounter = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void initData() {
        // Fragments come first because showFirstFragment shows fragments.get(0), and
        // setupCenterTab uses views found in initViews.
        initFragments();
        showFirstFragment();
        setupCenterTab();
        presenter.loadBanner03();
        presenter.syncUserData(this);
        presenter.checkVersion(this);
        presenter.checkDailyReset();
        presenter.loadFirstArrangement();
    }

    @Override
    public void initViews() {
        mainNavView = findViewById(R.id.main_navigation);
        secondNavView = findViewById(R.id.second_navigation);
        // The fallback bar and the centre layout stay hidden until setLoading(true) shows them.
        secondNavView.setVisibility(View.GONE);
        centerIcon = findViewById(R.id.center_icon);
        centerLayout = findViewById(R.id.ll_top_center);
        centerLayout.setVisibility(View.GONE);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitButton) {
            onSubmitClicked();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * icon_url holds a normal URL and, after a comma, a selected one: for "a.png,b.png" a selected
     * tab gets b.png and an unselected one a.png, while a single URL serves both states. An
     * element with icon_center "1" draws into centerIcon instead of a menu item.
     */
    public final void loadTabIcon(boolean isSelected, FirstInnerArrangementData element, int index) {
        String[] icons = element.getIcon_url().split(",");
        String iconUrl = (isSelected) ? (icons.length > 1 ? icons[1] : icons[0]) : icons[0];
        if (element.getIcon_center().equals("1")) {
            Glide.with(this).load(iconUrl).into(centerIcon);
        } else {
            // Item views carry their item's id, the element's position + 1; an element skipped by
            // setupBottomMenu has no item view.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) mainNavView.getChildAt(0);
            BottomNavigationItemView itemView = menuView.findViewById(index + 1);
            if (itemView != null) {
                ImageView icon = itemView.findViewById(R.id.icon);
                Glide.with(this).load(iconUrl).into(icon);
            }
        }
    }

    /**
     * Builds the fallback bar with ids 1 to 3; the middle item gets no icon of its own because its
     * image is set on centerIcon, which selects that item when tapped. Earlier items are cleared
     * first so repeated calls do not stack tabs.
     */
    public final void setupCenterTab() {
        if (secondNavView.getMenu().size() > 0) {
            secondNavView.getMenu().clear();
            centerIcon.setImageDrawable(null);
        }
        centerIcon.setOnClickListener(v -> {
            MenuItem menuItem = secondNavView.getMenu().getItem(1);
            secondNavView.setSelectedItemId(menuItem.getItemId());
        });
        secondNavView.getMenu().add(0, 1, 1, getResources().getString(R.string.tab_home));
        secondNavView.getMenu().add(0, 2, 2, getResources().getString(R.string.tab_ride_code));
        secondNavView.getMenu().add(0, 3, 3, getResources().getString(R.string.tab_mine));
        setTabIconRes(0, R.mipmap.tab_home_normal);
        centerIcon.setImageResource(R.mipmap.tab_center);
        setTabIconRes(2, R.mipmap.tab_mine_normal);
        // Each id only repaints icons through setTabIcons; no fragment changes on this bar.
        secondNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        setTabIcons(1);
                        return true;
                    case 2:
                        setTabIcons(2);
                        return true;
                    case 3:
                        setTabIcons(3);
                        return true;
                    default:
                        return false;
                }
            }
        });
        MenuItem item = secondNavView.getMenu().getItem(0);
        secondNavView.setSelectedItemId(item.getItemId());
    }

    public final void setupMainNavigation(final List<FirstInnerArrangementData> elements) {
        if (this.mainNavView.getMenu().size() > 0) {
            this.mainNavView.getMenu().clear();
            this.centerIcon.setImageDrawable(null);
        }
        // setupBottomMenu draws the first element as the selected one.
        this.selectedIndex = 0;
        setupBottomMenu(elements);
        this.mainNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Item ids are element positions + 1 (see setupBottomMenu), so subtracting 1
                // recovers the element even when earlier ones got no item: with system_type 1, 0,
                // 2 the items are ids 1 and 3, and id 3 maps to elements.get(2).
                int currentIndex = item.getItemId() - 1;
                FirstInnerArrangementData element = elements.get(currentIndex);
                // Link type "3" names an in-app page by link_url: home_page and me_page show
                // fragments 0 and 3, riding_code only swaps icons, and line_plan and card_mall are
                // accepted without any icon or page change.
                if (element.getLink_type().equals("3")) {
                    switch (element.getLink_url()) {
                        case "home_page":
                            switchSelection(element, currentIndex, elements);
                            showFragment(0, element, currentIndex);
                            return true;
                        case "riding_code":
                            switchSelection(element, currentIndex, elements);
                            onRidingCodeHandled();
                            return true;
                        case "line_plan":
                            return true;
                        case "me_page":
                            switchSelection(element, currentIndex, elements);
                            showFragment(3, element, currentIndex);
                            return true;
                        case "card_mall":
                            return true;
                        default:
                            return false;
                    }
                } else {
                    // Other link types leave this screen through Navigator; the icons still
                    // switch, but returning false keeps the bar's own selection where it was.
                    switchSelection(element, currentIndex, elements);
                    Navigator.routeLink(element.getIs_login(), MainActivity.this, element.getLink_type(), element.getLink_url());
                    return false;
                }
            }
        });
    }

    /**
     * Repaints only when the tab changes: the old element gets its normal icon, the new one its
     * selected icon, and selectedIndex moves to i.
     */
    public final void switchSelection(FirstInnerArrangementData element, int i, List<FirstInnerArrangementData> elements) {
        if (selectedIndex != i) {
            loadTabIcon(false, elements.get(selectedIndex), selectedIndex);
            loadTabIcon(true, element, i);
            selectedIndex = i;
        }
    }

    @Override
    public void showSkipPrompt() {
        UpdatePrompt.showOptionalUpdate(this);
    }

    /**
     * Does nothing when page i is already shown. A fragment not yet in the container is added in
     * its own transaction before a second one shows it and hides fragments.get(currentPage).
     */
    public final void showFragment(int i, FirstInnerArrangementData element, int index) {
        if (currentPage != i) {
            Fragment toFragment = fragments.get(i);
            if (!toFragment.isAdded()) {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.add(R.id.container, toFragment);
                beginTransaction.commit();
            }
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.show(toFragment);
            t.hide(fragments.get(currentPage));
            t.commit();
            currentPage = i;
        }
    }

    /**
     * Only the home fragment is added here; showFragment adds the others when first needed.
     */
    public final void initFragments() {
        fragments = new ArrayList<>();
        firstFragment = new HomeFragment();
        secondFragment = new MineFragment();
        thirdFragment = new ServiceFragment();
        fourthFragment = new MineFragment2();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        fragments.add(fourthFragment);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.container, fragments.get(0));
        beginTransaction.commit();
    }

    public final void showFirstFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.show(fragments.get(0));
        beginTransaction.commit();
    }

    @Override
    public void showPrompt() {
        UpdatePrompt.showForceUpdate(this);
    }

    /**
     * Repeats the presenter requests of initData and refreshes the home fragment's presenter,
     * without rebuilding fragments or the fallback bar.
     */
    public final void onSubmitClicked() {
        presenter.loadBanner03();
        presenter.syncUserData(this);
        presenter.checkVersion(this);
        presenter.checkDailyReset();
        presenter.loadFirstArrangement();
        if (this.firstFragment != null) {
            this.firstFragment.refreshPresenter();
        }
    }

    @Override
    public void showArrangements(List<FirstArrangementData> elements) {
        secondNavView.setVisibility(View.GONE);
        mainNavView.setVisibility(View.VISIBLE);
        // Only the first arrangement's elements become tabs, so the list must hold at least one
        // entry.
        setupMainNavigation(elements.get(0).getElements());
    }

    /**
     * Only elements with system_type "1" or "2" get a menu item, with id and order both set to
     * position + 1, so gaps in the ids mark skipped elements.
     */
    public final void setupBottomMenu(List<FirstInnerArrangementData> elements) {
        for (int i = 0; i < elements.size(); i++) {
            FirstInnerArrangementData element = elements.get(i);
            if (element.getSystem_type().equals("1") || element.getSystem_type().equals("2")) {
                int order = i + 1;
                mainNavView.getMenu().add(0, order, order, element.getElement_name());
            }
        }
        // Icon loading walks every element; loadTabIcon finds each item view by its id.
        for (int i = 0; i < elements.size(); i++) {
            FirstInnerArrangementData element = elements.get(i);
            // Element 0 is drawn selected, matching the selectedIndex of 0 set by
            // setupMainNavigation.
            if (i == 0) {
                loadTabIcon(true, element, i);
            } else {
                loadTabIcon(false, element, i);
            }
            // Tapping centerIcon selects the centre element's item by id, which runs the main
            // bar's item listener; with several centre elements the last one's listener wins.
            if (element.getIcon_center().equals("1")) {
                final int tabIndex = i + 1;
                centerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainNavView.setSelectedItemId(tabIndex);
                    }
                });
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading switches to the fallback bar and shows the centre layout; ending a load only
        // hides that layout, and showArrangements is what brings the main bar back.
        if (loading) {
            centerLayout.setVisibility(View.VISIBLE);
            mainNavView.setVisibility(View.GONE);
            secondNavView.setVisibility(View.VISIBLE);
        } else {
            centerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        long delayMillis = currentTime - lastBackPressTime;
        // Two back presses within 2000 ms exit: a first press at t=5000 shows the toast and
        // records 5000; a press at 6500 (gap 1500) finishes and ends the process, while one at
        // 7500 (gap 2500) only shows the toast again. Back is always consumed; other keys go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (delayMillis > 2000) {
                lastBackPressTime = currentTime;
                ToastUtils.showToast(this, getResources().getString(R.string.press_back_again));
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Addresses the fallback bar's item view by child position, not item id: 0 is home, 2 is mine,
     * and 1 is the centre tab drawn by centerIcon.
     */
    public final void setTabIconRes(int i, int iconRes) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) secondNavView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
        ImageView icon = itemView.findViewById(R.id.icon);
        icon.setImageResource(iconRes);
    }

    /**
     * type is the tapped item id: 1 marks home selected, 3 marks mine selected, and 2, the centre
     * tab, returns both side icons to normal.
     */
    public final void setTabIcons(int type) {
        if (type == 1) {
            setTabIconRes(0, R.mipmap.tab_home_selected);
            setTabIconRes(2, R.mipmap.tab_mine_normal);
        } else if (type == 2) {
            setTabIconRes(2, R.mipmap.tab_mine_normal);
            setTabIconRes(0, R.mipmap.tab_home_normal);
        } else if (type == 3) {
            setTabIconRes(2, R.mipmap.tab_mine_selected);
            setTabIconRes(0, R.mipmap.tab_home_normal);
        }
    }

    // The riding code tab needs nothing beyond the icon switch.
    public final void onRidingCodeHandled() {
    }
}
