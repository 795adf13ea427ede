/*
 * Subclasses CCBBaseWebViewActivity without adding behaviour; its onCreate only calls the
 * parent's.
 */
package com.cyvovex.onlApplication.pay.ccb;

import android.os.Bundle;

import com.ralmetra.ui.activity.CCBBaseWebViewActivity;

public class CCBH5CustomActivity extends CCBBaseWebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
