/*
 * Smoke tests that the QR scanner screen and the CCB H5 page can be built and brought to the
 * resumed state under Robolectric. The scanner test also checks that barcodeView is the layout's
 * scanner view, that it is visible, and that the back button finishes the screen.
 */
package com.cyvovex.onlApplication.card.orginal.util.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.pay.ccb.CCBH5CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanAndCcbActivityTest {

    @Test
    public void scannerOpensWithItsViewAndBackCloses() {
        ScanQrcodeCaptureActivity activity = Robolectric.buildActivity(ScanQrcodeCaptureActivity.class).setup().get();
        // The reference comparison proves the field holds the inflated view itself and not a
        // separate instance.
        assertTrue(activity.barcodeView == activity.findViewById(R.id.card_zxing_barcode_scanner));
        assertEquals(View.VISIBLE, activity.barcodeView.getVisibility());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ccbPageOpens() {
        CCBH5CustomActivity activity = Robolectric.buildActivity(CCBH5CustomActivity.class).setup().get();
        // Reaching RESUMED shows that the page's create, start and resume steps ran without
        // throwing.
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }
}
