// Stand-in for the jsbridge library's BridgeWebView (not served by any registry): a small bridge of its own.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page calls a registered handler with
 * {@code window.JsBridge.dispatch(handlerName, data, callbackId)}; the handler runs on the UI thread
 * and its answer comes back through {@code window.onJsBridgeResult(callbackId, answer)} when the page
 * defines that function. A blank callbackId asks for no answer.
 */
public class BridgeWebView extends WebView {

    private static final String INTERFACE_NAME = "JsBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // links stay in this view, as with the library
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Runs the handler registered under handlerName with data; unknown names are ignored. */
    @JavascriptInterface
    public void dispatch(final String handlerName, final String data, final String callbackId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        sendAnswer(callbackId, answer);
                    }
                });
            }
        });
    }

    private void sendAnswer(String callbackId, String answer) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        final String script = "window.onJsBridgeResult && window.onJsBridgeResult("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ")";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
