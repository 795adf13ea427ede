/*
 * Tests the two update dialogs of UpdatePrompt. The forced dialog stays open whichever button is
 * pressed, and only its confirm button acts. The optional dialog closes on either button. setUp
 * gives UserPrefs a fresh instance that holds the update URL and hosts the dialogs on an
 * AppCompatActivity. A confirm press must start an ACTION_VIEW Intent for that URL, which is
 * checked through the latest dialog taken from ShadowDialog.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvovex.onlApplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private static final String URL = "https://web.city-transit.example/download/app.apk";
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh UserPrefs instance keeps the theme colour set by one test from carrying into
        // another.
        UserPrefs.instance = null;
        UserPrefs.getInstance().setUpdateUrl(URL);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertOpensUpdateUrl() {
        // Pops the next started Intent, so each confirm press is consumed once and a later call
        // sees only later starts.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(URL, started.getDataString());
    }

    @Test
    public void forcedPromptCannotBeCancelledAndConfirmOpensUpdateUrl() {
        UpdatePrompt.showForceUpdate(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_prompt), text(dialog, R.id.tv_message));
        assertEquals(activity.getString(R.string.sure_update), text(dialog, R.id.btn_sure));
        assertEquals(activity.getString(R.string.cancel), text(dialog, R.id.btn_cancel));
        // Cancel on the forced prompt neither closes it nor starts anything.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertOpensUpdateUrl();
        // Confirm opens the browser, yet the forced dialog stays showing, so the prompt cannot be
        // got past.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalPromptDismissesOnCancelAndOnConfirm() {
        UpdatePrompt.showOptionalUpdate(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The optional prompt labels its cancel button with the not_update text instead of the
        // plain cancel text.
        assertEquals(activity.getString(R.string.not_update), text(dialog, R.id.btn_cancel));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second dialog is needed because the first one was dismissed by cancel.
        UpdatePrompt.showOptionalUpdate(activity);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertOpensUpdateUrl();
    }

    @Test
    public void storedThemeColourPaintsTheConfirmButton() {
        UserPrefs.getInstance().setThemeColor("#2F7CF6");
        UpdatePrompt.showOptionalUpdate(activity);
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        // The button background is a GradientDrawable filled with the stored #2F7CF6, which reads
        // back as the opaque ARGB value 0xFF2F7CF6.
        assertEquals(0xFF2F7CF6, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        // no theme tint is drawn over the stored colour
        assertNull(button.getBackgroundTintList());
    }
}
