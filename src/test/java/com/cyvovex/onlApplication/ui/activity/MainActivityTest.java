package com.cyvovex.onlApplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithFallbackBarOfThreeTabsFirstSelected() {
        System.setProperty("api.url", "http://127.0.0.1:9");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = activity.secondNavView.getMenu();
        assertEquals(3, menu.size());
        assertEquals(activity.getString(2131820637), menu.getItem(0).getTitle().toString());
        assertEquals(activity.getString(2131820754), menu.getItem(1).getTitle().toString());
        assertEquals(activity.getString(2131820726), menu.getItem(2).getTitle().toString());
        assertEquals(1, activity.secondNavView.getSelectedItemId());
        assertTrue(activity.firstFragment.isAdded());
    }
}
