/*
 * Tests MainPresenter through MainActivity against the test gateway. The version check stores four
 * update settings. The update dialog follows the stored frequency and force flags. The ad query
 * caches a filtered list, and token sync leaves the token alone. Tests set UserPrefs through
 * prompt() before building the activity or calling checkDailyReset, and find dialogs through
 * ShadowDialog.
 */
package app.presenter;

import static testutil.TestGateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.ui.activity.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.DateUtil;
import app.util2.UserPrefs;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    private String api;

    @Before
    public void setUp() throws Exception {
        // start() returns the gateway's base URL, and the ad test builds its expected picture URL
        // from it.
        api = TestGateway.start();
    }


    /**
     * needUpdateTip "1" turns the prompt on, freq is stored as the tip type, and force as the
     * force flag.
     */
    private static void prompt(String freq, String force) {
        UserPrefs.getInstance().setNeedUpdateTip("1");
        UserPrefs.getInstance().setUpdateTipType(freq);
        UserPrefs.getInstance().setForceUpdate(force);
    }

    private static boolean cancelWorks(Dialog dialog) {
        // A forced dialog gives its cancel button no listener, so this tells forced and optional
        // dialogs apart.
        return dialog.findViewById(R.id.btn_cancel).hasOnClickListeners();
    }

    @Test
    public void versionCheckStoresTheFourUpdateSettings() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building the activity starts the version check. A stored update URL shows that the
        // answer has been saved.
        waitFor(() -> !UserPrefs.getInstance().getUpdateUrl().isEmpty());
        // The app is version 1, below the gateway's latest 2, so it is told to update.
        assertEquals("1", UserPrefs.getInstance().getNeedUpdateTip());
        assertEquals("1", UserPrefs.getInstance().getUpdateTipType());
        assertEquals("0", UserPrefs.getInstance().getForceUpdate());
        assertEquals("https://web.city-transit.example/download/app.apk", UserPrefs.getInstance().getUpdateUrl());
    }

    @Test
    public void everyStartShowsFrequencyTwoPromptForcedOrOptional() {
        // With frequency "2" and force "1", starting the activity shows a dialog that cannot be
        // cancelled.
        prompt("2", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertFalse(cancelWorks(forced));

        // Force "0" makes a second start show a new dialog that can be cancelled.
        prompt("2", "0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(optional != forced && cancelWorks(optional));

        // Force "2", and later needUpdateTip "0", make checkDailyReset show no new dialog, so the
        // latest one stays the same.
        prompt("2", "2");
        activity.presenter.checkDailyReset();
        assertSame(optional, ShadowDialog.getLatestDialog());
        UserPrefs.getInstance().setNeedUpdateTip("0");
        UserPrefs.getInstance().setForceUpdate("1");
        activity.presenter.checkDailyReset();
        assertSame(optional, ShadowDialog.getLatestDialog());
    }

    @Test
    public void frequencyOnePromptsOnceOnANewDay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Today in yyyyMMdd, the form the last check date is stored in.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        prompt("1", "0");
        // With no stored last check date, checkDailyReset only records today and shows no dialog.
        UserPrefs.getInstance().setLastCheckDate("");
        activity.presenter.checkDailyReset();
        assertEquals(today, UserPrefs.getInstance().getLastCheckDate());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // An older date counts as a new day: one cancellable dialog is shown and today is stored.
        UserPrefs.getInstance().setLastCheckDate("20000101");
        activity.presenter.checkDailyReset();
        assertEquals(today, UserPrefs.getInstance().getLastCheckDate());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(cancelWorks(ShadowDialog.getLatestDialog()));

        // A third call on the same day shows nothing more.
        activity.presenter.checkDailyReset();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fullAdvQueryCachesOnlyAppEntriesWithBlankIds() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !UserPrefs.getInstance().getAdvertisementInfo().isEmpty());
        JSONArray cached = new JSONArray(UserPrefs.getInstance().getAdvertisementInfo());
        // The cache holds just one entry: the app entry with system_type "1", whose picture URL
        // points at the gateway.
        assertEquals(1, cached.length());
        JSONObject entry = cached.getJSONObject(0);
        assertEquals("", entry.getString("id"));
        assertEquals("1", entry.getString("system_type"));
        assertEquals(api + "/img/splash.png", entry.getString("picture_url"));
    }

    @Test
    public void tokenRefreshStopsAtTheHiddenDatePattern() throws Exception {
        UserPrefs.getInstance().setLogin(true);
        UserPrefs.getInstance().setToken("live-token");
        // syncUserData runs directly with the application context and leaves the stored token
        // unchanged.
        new MainPresenter().syncUserData(RuntimeEnvironment.getApplication());
        assertEquals("live-token", UserPrefs.getInstance().getToken());
        // The expiry check is where the refresh stops: DateUtil's pattern is a hidden value.
        try {
            DateUtil.minusThreeDays(UserPrefs.getInstance().getExpireDate());
            fail();
        } catch (ParseException expected) {
        }
    }
}
