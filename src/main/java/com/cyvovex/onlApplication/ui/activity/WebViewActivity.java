/*
 * Shows a web page in a WebView with JavaScript enabled, loading the link URL of the DeliverData
 * extra stored under "deliverData".
 */
package com.cyvovex.onlApplication.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.DeliverData;

public class WebViewActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Missing extras or a missing or mistyped extra throw here and are caught, leaving the
        // WebView blank.
        try {
            DeliverData deliverData = (DeliverData) getIntent().getExtras().get("deliverData");
            webView.loadUrl(deliverData.getLinkUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
