/*
 * Drives the main screen under Robolectric against a local test gateway and checks its two bottom
 * bars. The first is a three-tab fallback bar with a centre icon. The second is a four-item server
 * bar that replaces it once the banner request answers. Tests cover icon swaps on selection, items
 * that switch pages and items that start another activity, a reloaded bar, and the
 * press-back-twice exit. setUp starts the gateway before each test. The helpers read a tab's icon
 * resource and wait for the server bar.
 */
package com.cyvovex.onlApplication.ui.activity;

import static testutil.TestGateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.entity.DeliverData;
import com.cyvovex.onlApplication.entity.FirstArrangementData;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import testutil.ExitGuard;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test so the activity's requests have something to answer them; the
        // returned base URL is not needed here.
        TestGateway.start();
    }


    /**
     * Reads the resource id that a bar item's icon drawable was created from. It reaches through
     * the BottomNavigationMenuView at child 0 and the item's R.id.icon view, so it depends on that
     * view layout.
     */
    private static int icon(BottomNavigationView bar, int position) {
        ImageView icon = ((BottomNavigationMenuView) bar.getChildAt(0)).getChildAt(position).findViewById(R.id.icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds the activity and waits until the server bar has four menu items, which shows the
     * banner response has been applied.
     */
    private static MainActivity openWithServerBar() throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.mainNavView.getMenu().size() == 4);
        return activity;
    }

    @Test
    public void opensWithFallbackBarOfThreeTabsFirstSelected() {
        // There is no wait here, so the assertions see the fallback bar before any server bar is
        // checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = activity.secondNavView.getMenu();
        assertEquals(3, menu.size());
        assertEquals(activity.getString(R.string.tab_home), menu.getItem(0).getTitle().toString());
        assertEquals(activity.getString(R.string.tab_ride_code), menu.getItem(1).getTitle().toString());
        assertEquals(activity.getString(R.string.tab_mine), menu.getItem(2).getTitle().toString());
        // The fallback bar's item ids run 1, 2, 3 for positions 0, 1, 2, so id 1 is the home tab.
        assertEquals(1, activity.secondNavView.getSelectedItemId());
        assertTrue(activity.firstFragment.isAdded());
        assertEquals(R.mipmap.tab_home_selected, icon(activity.secondNavView, 0));
        assertEquals(R.mipmap.tab_mine_normal, icon(activity.secondNavView, 2));
        assertEquals(R.mipmap.tab_center, shadowOf(activity.centerIcon.getDrawable()).getCreatedFromResId());

        // Id 3 is the mine tab at position 2, so its icon turns to the selected image and home's
        // icon turns to the normal one.
        activity.secondNavView.setSelectedItemId(3);
        assertEquals(R.mipmap.tab_home_normal, icon(activity.secondNavView, 0));
        assertEquals(R.mipmap.tab_mine_selected, icon(activity.secondNavView, 2));
        // The centre icon selects id 2, the middle item, and both side icons then show their
        // normal images.
        activity.centerIcon.performClick();
        assertEquals(2, activity.secondNavView.getSelectedItemId());
        assertEquals(R.mipmap.tab_home_normal, icon(activity.secondNavView, 0));
        assertEquals(R.mipmap.tab_mine_normal, icon(activity.secondNavView, 2));
    }

    @Test
    public void bannerErrorShowsFallbackBar() throws Exception {
        // Called again only to get the base URL; setUp has already started the gateway.
        String url = TestGateway.start();
        // Points the API at a path the gateway does not serve, so the banner request fails and the
        // fallback bar with its centre icon should stay visible.
        System.setProperty("api.url", url + "/missing");
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> activity.centerLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.secondNavView.getVisibility());
            assertEquals(View.GONE, activity.mainNavView.getVisibility());
        } finally {
            // Restored in finally so that later tests use the working URL even if an assertion
            // here fails.
            System.setProperty("api.url", url);
        }
    }

    @Test
    public void banner03ReplacesFallbackWithServerBar() throws Exception {
        MainActivity activity = openWithServerBar();
        assertEquals(View.VISIBLE, activity.mainNavView.getVisibility());
        assertEquals(View.GONE, activity.secondNavView.getVisibility());
        assertEquals(View.GONE, activity.centerLayout.getVisibility());
        // Titles the gateway's banner data is expected to give the server bar, in menu order.
        String[] names = {"首页", "乘车码", "资讯", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], activity.mainNavView.getMenu().getItem(i).getTitle().toString());
        }
    }

    @Test
    public void typeThreeItemsShowMineOrHomeOrOnlySwitchIcons() throws Exception {
        MainActivity activity = openWithServerBar();
        // Id 4, the fourth item, switches pages, so both currentPage and selectedIndex become 3.
        activity.mainNavView.setSelectedItemId(4);
        // Idling the main looper runs the posted fragment transactions before the hidden and shown
        // states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.currentPage);
        assertEquals(3, activity.selectedIndex);
        assertTrue(activity.fourthFragment.isAdded());
        assertFalse(activity.fourthFragment.isHidden());
        assertTrue(activity.firstFragment.isHidden());

        // Id 2 moves selectedIndex to 1 but leaves currentPage at 3 and the mine fragment shown,
        // so this item does not switch pages.
        activity.mainNavView.setSelectedItemId(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.selectedIndex);
        assertEquals(2, activity.mainNavView.getSelectedItemId());
        assertEquals(3, activity.currentPage);
        assertFalse(activity.fourthFragment.isHidden());

        activity.mainNavView.setSelectedItemId(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.currentPage);
        assertEquals(0, activity.selectedIndex);
        assertFalse(activity.firstFragment.isHidden());
        assertTrue(activity.fourthFragment.isHidden());
    }

    /**
     * Builds one bar element's JSON with a fixed icon, link type "3" and is_login "0"; only the
     * name, system type and link vary.
     */
    static String element(String name, String systemType, String linkUrl) {
        return "{\"element_name\":\"" + name + "\",\"icon_url\":\"a.png\",\"icon_center\":\"0\",\"link_type\":\"3\","
                + "\"link_url\":\"" + linkUrl + "\",\"is_login\":\"0\",\"system_type\":\"" + systemType + "\"}";
    }

    @Test
    public void reloadedBarWithOtherSystemTypesKeepsItsTabsAndSelection() throws Exception {
        MainActivity activity = openWithServerBar();
        activity.mainNavView.setSelectedItemId(4);
        // Three elements are given, and the next assertion expects the reloaded menu to hold two
        // items.
        FirstArrangementData bar = new Gson().fromJson("{\"elements\":[" + element("首页", "1", "home_page") + ","
                + element("资讯", "3", "line_plan") + "," + element("我的", "2", "me_page") + "]}", FirstArrangementData.class);
        activity.showArrangements(Collections.singletonList(bar));
        assertEquals(2, activity.mainNavView.getMenu().size());
        // After the reload, id 1 still switches back to page 0 from the fourth item selected
        // earlier.
        activity.mainNavView.setSelectedItemId(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.selectedIndex);
        assertEquals(0, activity.currentPage);
    }

    @Test
    public void otherItemsRouteThroughNavigator() throws Exception {
        MainActivity activity = openWithServerBar();
        // Id 3 does not switch pages. Instead it starts FunctionWebViewActivity with the link in a
        // DeliverData extra, and the bar goes back to id 1 while selectedIndex records 2.
        activity.mainNavView.setSelectedItemId(3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionWebViewActivity.class.getName(), started.getComponent().getClassName());
        // This URL comes from the gateway's banner data for the news item.
        assertEquals("https://web.city-transit.example/pages/news/news",
                ((DeliverData) started.getSerializableExtra("deliverData")).getLinkUrl());
        assertEquals(2, activity.selectedIndex);
        assertEquals(1, activity.mainNavView.getSelectedItemId());
        assertEquals(0, activity.currentPage);
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast; the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // ExitGuard.run is expected to return 0 for the second press, after which the activity is
        // finishing.
        assertEquals(0, ExitGuard.run(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(activity.isFinishing());
    }
}
