/*
 * Shows one web page whose URL arrives in a DeliverData extra named "deliverData". JavaScript is
 * enabled, the top bar's back action closes the screen, and the bar's title follows the page
 * title.
 */
package com.cyvovex.onlApplication.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.entity.DeliverData;
import com.cyvovex.onlApplication.ui.view.CustomTopBar;

import app.util2.WindowUtils;

public class CommonWebViewActivity extends AppCompatActivity {

    public WebView webView;
    public CustomTopBar topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        topBar = findViewById(R.id.topBar);
        topBar.setOnBackListener(new CustomTopBar.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        WindowUtils.setTranslucentStatusBar(this);
        webView = findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Titles beginning with "http" are skipped, so a title that is only a URL doesn't
            // replace the bar's current text.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (topBar != null) {
                    if (!title.startsWith("http")) {
                        topBar.setTitle(title);
                    }
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // 获取网页链接地址
        try {
            // If the extras are absent, the "deliverData" entry is missing or its URL is null, the
            // exception is caught and printed and nothing loads.
            Bundle b = getIntent().getExtras();
            DeliverData data = (DeliverData) b.get("deliverData");
            String pageUrl = data.getLinkUrl();

            // 加载内容
            webView.loadUrl(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
