/*
 * Hosts a BridgeWebView page that drives NFC card operations and routes tag events back to it.
 * onCreate builds the start URL from LoginMsgApiTool and intent extras, wires JavaSctiptMethods
 * and the message Handler into the view, then loads the page. Foreground NFC dispatch is on
 * between onResume and onPause, so new tags arrive through onNewIntent. That method stores the tag
 * in NfcSession, runs the pending read or recharge commands chosen by NfcState.mode, and passes
 * the result to jsMethods.backApdu. A connectivity receiver shows an error layout while offline
 * and reloads the start page once the network returns.
 */
package com.sydeNia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydeNia.Vfuchong.JavaSctiptMethods;
import com.sydeNia.Vfuchong.LoginMsgApiTool;
import com.sydeNia.Vfuchong.RechargeCallBack;
import com.sydeNia.view.BridgeWebView;

import app.codec.DeviceUtil;
import app.codec.NfcConfig;
import app.codec.NfcSession;
import app.codec.NfcState;
import app.codec.NfcTagHolder;

public class WebActivity extends Activity {
    public BridgeWebView webView;
    public LinearLayout backButton;
    public TextView titleView;
    public JavaSctiptMethods jsMethods;
    public PendingIntent pendingIntent;
    public NfcAdapter nfcAdapter;
    /**
     * Stays 0 until the first onResume; onResume then sets it to 1 and onNewIntent sets it to 2,
     * which blocks any further replay.
     */
    public int nfcState;
    /**
     * Start address; getLoginMsg may replace it and add openid and phone query parameters, and
     * back handling compares the current URL against it.
     */
    public String homeUrl = "https://www.vfcsz.com/wuxi/";
    public NetworkChangeReceiver networkReceiver;
    public Resources resources;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (message.obj != null) {
                        String title = (String) message.obj;
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title);
                        } else {
                            titleView.setText(getResources().getText(R.string.title));
                        }
                    }
                    break;
                case 2:
                    titleView.setText(getResources().getText(R.string.title));
                    break;
                case 3:
                    backButton.setVisibility(View.GONE);
                    break;
                case 4:
                    backButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public WebActivity() {
        new RechargeCallBack(this) {
            @Override
            public void onCode(int code) {
                super.onCode(code);
            }
        };
    }

    public final void getLoginMsg() {
        String phone = "";
        String sessionKey = "";
        // The URL overrides apply only when a provider is registered: a non-empty provider URL
        // comes first, then the intent's url extra when the type extra is 1.
        if (null != LoginMsgApiTool.getMloginTool()) {
            phone = LoginMsgApiTool.getMloginTool().getPhone();
            sessionKey = LoginMsgApiTool.getMloginTool().getSessionKey();
            String baseurl = LoginMsgApiTool.getMloginTool().getUrl();
            if (!TextUtils.isEmpty(baseurl)) {
                homeUrl = baseurl;
            }
            Bundle b = getIntent().getExtras();
            // Bundle.getInt returns 0 for a missing key, so only an explicit type of 1 switches to
            // the url extra.
            if (null != b && 1 == b.getInt("type")) {
                homeUrl = b.getString("url");
            }
        }
        Intent od = getIntent();
        if (null != od) {
            od.getStringExtra("path");
        }

        // With key K and phone P the result is homeUrl?openid=K&phone=P, with only P it is
        // homeUrl?phone=P, and with neither it is unchanged.
        if (!TextUtils.isEmpty(sessionKey)) {
            homeUrl = homeUrl + "?openid=" + sessionKey;
            if (!TextUtils.isEmpty(phone)) {
                homeUrl = homeUrl + "&phone=" + phone;
            }
        } else {
            if (!TextUtils.isEmpty(phone)) {
                homeUrl = homeUrl + "?phone=" + phone;
            }
        }

    }

    public final void updateTitleFromHistory() {
        // Uses the title of the current back/forward entry rather than the title passed to
        // onReceivedTitle; nothing changes when there is no current item.
        WebHistoryItem historyItem = webView.copyBackForwardList().getCurrentItem();
        if (historyItem != null) {
            String title = historyItem.getTitle();
            titleView.setText(title);
        }
    }

    public final void initViews() {
        resources = getResources();
        // Clears any tag left in the shared static from before this activity was created, so a
        // stale tag is not used.
        NfcSession.tag = null;
        webView = findViewById(R.id.web_activity_webview);
        backButton = findViewById(R.id.web_activity_back);
        RelativeLayout topLayout = findViewById(R.id.web_activity_title);
        titleView = findViewById(R.id.web_activity_titleStr);
        ImageView backButtonImageView = findViewById(R.id.web_activity_back_image);
        TextView backButtonTextView = findViewById(R.id.web_activity_back_text);
        jsMethods = new JavaSctiptMethods(this, webView);
        // The same Handler goes to jsMethods and to the web view, so title and back-button
        // messages from either one reach messageHandler.
        jsMethods.setHandler(messageHandler);
        webView.setHandler(messageHandler);
        webView.setActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(networkReceiver, intentFilter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back button closes the activity rather than stepping back through
                // page history.
                finish();
            }
        });
    }

    public final void configureWebView() {
        webView.enableJsBridge(jsMethods);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // File access is off and mixed content is refused from API 21, the level where
        // setMixedContentMode exists.
        webSettings.setAllowFileAccess(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(homeUrl);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitleFromHistory();
            }
        });
        // The start URL's host is handed to the view; Uri.getHost returns null when the URL has no
        // host part.
        Uri url = Uri.parse(homeUrl);
        webView.setHost(url.getHost());
    }

    public final void goBack() {
        webView.goBack();
        // The title is refreshed at once here, and onReceivedTitle refreshes it again when the
        // page reports its title.
        updateTitleFromHistory();
    }

    public final void processPendingApdu() {
        try {
            // Mode 1 replays the queued read commands and replies as read, mode 2 sends the
            // recharge commands and replies as write; any other mode or a null command list does
            // nothing, and any exception is only printed.
            if (NfcState.mode == 1) {
                if (NfcState.apduCommands != null) {
                    String apduResponse = NfcSession.readApduCommands(NfcState.apduCommands);
                    jsMethods.backApdu(apduResponse, "read");
                }
            } else if (NfcState.mode == 2) {
                if (NfcState.rechargeCommands != null) {
                    String apduResponse = NfcSession.transceive(NfcState.rechargeCommands);
                    jsMethods.backApdu(apduResponse, "write");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        DeviceUtil.setLightStatusBar(WebActivity.this);
        // The order matters: getLoginMsg sets homeUrl, initViews creates webView and jsMethods,
        // and configureWebView needs all three to load the page.
        getLoginMsg();
        initViews();
        configureWebView();
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity when there is no history or the current URL equals homeUrl exactly;
        // otherwise it steps back one page.
        if (webView.canGoBack()) {
            if (webView.getUrl().equals(homeUrl)) {
                super.onBackPressed();
            } else {
                if (webView.getUrl().equals(homeUrl)) {
                    super.onBackPressed();
                } else {
                    webView.goBack();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, the back key is consumed here and super.onKeyDown is skipped;
        // without history the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        try {
            // The static command lists are cleared so a later activity does not replay this page's
            // pending NFC commands; clearCache(true) also removes the disk cache files.
            NfcState.apduCommands = null;
            NfcState.rechargeCommands = null;
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Parcelable tag;
        // Set on every call, which stops onResume from replaying the launch intent again.
        nfcState = 2;
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // A tag in the intent resets NfcSession's card and isoDep to null before use, then answers
        // the pending mode, and finally answers a historical-bytes read when NfcState.reading is
        // set.
        if (tag != null) {
            try {
                NfcSession.resources = resources;
                NfcSession.tag = tag;
                NfcSession.card = null;
                NfcSession.isoDep = null;
                if (NfcState.mode == 1) {
                    if (NfcState.apduCommands != null) {
                        String apduResponse = NfcSession.readApduCommands(NfcState.apduCommands);
                        jsMethods.backApdu(apduResponse, "read");
                    }
                } else if (NfcState.mode == 2) {
                    if (NfcState.rechargeCommands != null) {
                        String apduResponse = NfcSession.transceive(NfcState.rechargeCommands);
                        jsMethods.backApdu(apduResponse, "write");
                    }
                }
                if (NfcState.reading) {
                    jsMethods.backHistoricalBytes();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a tag extra, a tag kept in NfcTagHolder is reused: pending commands run
            // through processPendingApdu and any stored id request is answered through backid.
            if (NfcTagHolder.tag != null) {
                tag = NfcTagHolder.tag;
                NfcSession.tag = tag;
                processPendingApdu();
                if (jsMethods != null) {
                    jsMethods.backid();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dispatch is disabled only when an adapter exists and is enabled; foreground dispatch
        // must be turned off before the activity leaves the foreground.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the launch intent is fed to onNewIntent, so a tag that started the
        // activity is handled the same way as a later one.
        if (nfcState != 2) {
            nfcState = 1;
            onNewIntent(getIntent());
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes tag intents return to this instance through onNewIntent instead of
        // starting a new activity.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // 在前台使用NFC标签
        if (nfcAdapter != null) {
            // NfcConfig supplies the intent filters and tech lists that decide which tags are
            // dispatched here.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, NfcConfig.intentFilters, NfcConfig.techLists);
        }
    }

    // 自定义网络状态变化广播接收器
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String type = intent.getStringExtra("type");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean isNetworkConnected = DeviceUtil.isNetworkConnected(WebActivity.this);
                View errorLayout = findViewById(R.id.lay_network_error);
                // Remembers whether the error layout was showing, so the page reloads only on an
                // offline-to-online change; for example, being connected while the layout is
                // visible hides it and loads homeUrl.
                boolean wasOffline = errorLayout.getVisibility() == View.VISIBLE;
                errorLayout.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
                if (isNetworkConnected && wasOffline) {
                    webView.getSettings().setSavePassword(false);
                    webView.loadUrl(homeUrl);
                }
            }
        }
    }

}
