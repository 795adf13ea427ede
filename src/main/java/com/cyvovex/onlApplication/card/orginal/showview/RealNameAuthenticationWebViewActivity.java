/*
 * Shows a bridged web page under a title bar with a back button. onCreate sets the layout, then
 * initViews finds the web view, clears its cache, registers a JavaScript handler named finish that
 * closes the activity, and wires the back button, after which a load request is made.
 */
package com.cyvovex.onlApplication.card.orginal.showview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.cyvovex.onlApplication.R;

public class RealNameAuthenticationWebViewActivity extends Activity {

    public TextView titleView;

    public BridgeWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_real_name_authentication_web_view);


        // initViews must run first because webView stays null until it is assigned there; an
        // exception from either step is printed and swallowed, so the screen stays open in
        // whatever state setup reached.
        try {
            initViews();
            webView.loadUrl("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        webView = findViewById(R.id.card_real_name_authentication_web_view_web_View);
        webView.clearCache(true);
        // 针对js的finish方法
        webView.registerHandler("finish", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }

        });
        findViewById(R.id.card_real_name_authentication_web_view_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 means there is no earlier history entry, so the button closes the
                // screen; otherwise it steps back one page.
                if (webView.copyBackForwardList().getCurrentIndex() == 0) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        titleView = findViewById(R.id.card_real_name_authentication_web_view_title_View);
        // The title is read once during setup, before any load has been requested, and this class
        // does not refresh it as pages change.
        titleView.setText(webView.getTitle());
    }

}
