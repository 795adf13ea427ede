/*
 * Tests the splash advertisement under each show_freq value, storing the ad config in UserPrefs as
 * JSON whose picture URL points at the test gateway. open writes the config, destroys any earlier
 * activity and builds a new one through the kept controller, so one test can launch twice and
 * tearDown can destroy the last activity. Mode "1" shows the ad once ever, "2" once per day by the
 * last check date, and "3" on every launch with a countdown on the skip button. A blank or
 * unusable config goes straight to MainActivity.
 */
package com.cyvovex.onlApplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import com.cyvovex.onlApplication.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util2.UserPrefs;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private String picture;
    private ActivityController<WelcomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Each test gets the gateway's URL for the splash image used in the stored config.
        picture = TestGateway.start() + "/img/splash.png";
    }

    @After
    public void tearDown() {
        // Destroys the last activity that open built, if a test built one.
        if (controller != null) {
            controller.destroy();
        }
    }

    private WelcomeActivity open(String showFreq) {
        // A null showFreq leaves the stored config as it is, which the blank-or-broken test uses.
        // A display_time of 3 gives the three-step countdown.
        if (showFreq != null) {
            UserPrefs.getInstance().setAdvertisementInfo("[{\"show_freq\":\"" + showFreq
                    + "\",\"picture_url\":\"" + picture + "\",\"display_time\":3}]");
        }
        // Only one activity is alive at a time, so the earlier one is destroyed before the next is
        // built.
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        return controller.get();
    }

    /**
     * Returns the class name of the next started activity, or null if there is none.
     * getNextStartedActivity consumes the Intent, so a second call sees only a later start.
     */
    private static String started(WelcomeActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Polls every 20 ms until the condition holds or the given milliseconds pass, and returns
     * false on timeout. It idles the main looper on each pass so posted timer ticks and image
     * callbacks run.
     */
    private static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * For example, n = 3 gives "3 " followed by the skip suffix string.
     */
    private String count(WelcomeActivity activity, int n) {
        return n + " " + activity.getString(R.string.skip_suffix);
    }

    @Test
    public void blankOrBrokenConfigGoesStraightToMain() {
        WelcomeActivity activity = open(null);
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        // An entry with only a picture URL, with no show_freq or display_time, must also lead
        // straight to MainActivity.
        UserPrefs.getInstance().setAdvertisementInfo("[{\"picture_url\":\"x\"}]");
        activity = open(null);
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void onceEverShowsCountdownUntilSkippedThenNeverAgain() throws Exception {
        final WelcomeActivity activity = open("1");
        // Matching any of 3, 2 or 1 allows for however many ticks have passed by the time the
        // image shows.
        assertTrue(await(() -> activity.skipButton.getText().toString().matches("[1-3] " + activity.getString(R.string.skip_suffix)), 2000));
        assertNull(started(activity));
        assertTrue(UserPrefs.getInstance().getAdvAlreadyShow());
        activity.skipButton.performClick();
        assertEquals(MainActivity.class.getName(), started(activity));
        // Skipping clears the countdown timer field as well as opening MainActivity.
        assertNull(activity.countdownTimer);
        assertTrue(activity.isFinishing());

        // The second mode "1" launch skips the ad, since the already-shown flag was set on the
        // first launch.
        WelcomeActivity again = open("1");
        assertEquals(MainActivity.class.getName(), started(again));
        assertNull(again.countdownTimer);
    }

    @Test
    public void dailyModeShowsTheAdOnANewDayAndSkipsItOnTheSameDay() throws Exception {
        final WelcomeActivity activity = open("2");
        assertTrue(await(() -> activity.skipButton.getText().toString().matches("[1-3] " + activity.getString(R.string.skip_suffix)), 2000));
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        activity.skipButton.performClick();
        assertEquals(MainActivity.class.getName(), started(activity));

        // Storing today's date as the last check date marks the daily ad as already shown today.
        UserPrefs.getInstance().setLastCheckDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        WelcomeActivity again = open("2");
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void everyLaunchCountsDownToOneThenOpensMain() throws Exception {
        // The once-shown flag is set first to show that mode "3" still counts down.
        UserPrefs.getInstance().setAdvAlreadyShow(true);
        final WelcomeActivity activity = open("3");
        final List<String> shown = new ArrayList<>();
        shown.add(activity.skipButton.getText().toString());
        activity.skipButton.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        assertTrue(await(() -> activity.isFinishing(), 6000));
        assertEquals(MainActivity.class.getName(), started(activity));
        // Drops the bare suffix text that appears without a number, leaving only the three counts;
        // List.remove removes just the first match.
        shown.remove(activity.getString(R.string.skip_suffix));
        assertEquals(Arrays.asList(count(activity, 3), count(activity, 2), count(activity, 1)), shown);
    }
}
