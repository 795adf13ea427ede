package com.cyvovex.onlApplication.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvovex.onlApplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeginningActivityTest {

    @Test
    public void firstStartShowsPrivacyDialogWithBothLinksHighlighted() {
        BeginningActivity activity = Robolectric.buildActivity(BeginningActivity.class).setup().get();
        assertTrue(activity.dialog.isShowing());
        TextView privacy = activity.dialog.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals(activity.getString(R.string.user_agreement_bracked),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals(activity.getString(R.string.privacy_policy_bracked),
                text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
    }
}
