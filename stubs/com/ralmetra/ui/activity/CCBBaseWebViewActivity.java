// Stand-in for the CCB SDK's CCBBaseWebViewActivity (not served by any registry): a bridge web view screen.
package com.ralmetra.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class CCBBaseWebViewActivity extends AppCompatActivity {

    protected BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BridgeWebView(this);
        setContentView(webView);
    }
}
