package com.cyvovex.onlApplication.card.orginal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.umeng.analytics.MobclickAgent;
import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.entity.DeliverData;

/**
 * Bridge web view screen that opens the linkUrl of the "deliverData" extra. It records its own
 * page start/end unless a subclass that tracks itself turns that off with setPageTracking(false).
 */
public class CardWebViewActivity extends AppCompatActivity {

    public BridgeWebView webView;
    public boolean pageTracking = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_webview);
        webView = findViewById(R.id.webView);
        try {
            // If the extras or deliverData are missing, this throws inside the try and the page
            // stays empty.
            DeliverData deliverData = (DeliverData) getIntent().getExtras().get("deliverData");
            webView.loadUrl(deliverData.getLinkUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this before onResume, for example in the subclass's onCreate. Turning it off between
     * onResume and onPause leaves a page start with no matching end.
     */
    public void setPageTracking(boolean pageTracking) {
        this.pageTracking = pageTracking;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageTracking) {
            MobclickAgent.onPageStart("CardWebViewActivity");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageTracking) {
            MobclickAgent.onPageEnd("CardWebViewActivity");
        }
    }
}
