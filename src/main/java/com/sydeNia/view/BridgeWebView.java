/*
 * A WebView that exposes itself to page script under the name android and forwards each invoke
 * call, by reflection, to the target given to enableJsBridge. Script calls arrive on a background
 * thread and are moved to the UI thread when an activity has been set. Separately, a page-finished
 * hook sends the page title to an optional handler as message what 1. The host, activity and
 * handler are read when each event happens, so their setters can be called at any time.
 */
package com.sydeNia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

/**
 * WebView whose page calls the public {@code name(String[])} methods of one object by name:
 * {@code window.android.invoke("name", "argument")}, answered only while the page is on the host given to setHost.
 */
public class BridgeWebView extends WebView {

    public static final String JS_INTERFACE_NAME = "android";

    public Object jsTarget;
    public String host;
    public Activity activity;
    public Handler handler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Installing a client means links are loaded inside this view; onPageFinished only adds
        // the title message on top of the default behaviour.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (handler != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = view.getTitle();
                    handler.sendMessage(message);
                }
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void enableJsBridge(Object target) {
        this.jsTarget = target;
        // This view is registered, not the target, so script sees only the @JavascriptInterface
        // method invoke; the target's own methods are reached only through callTarget. A newly
        // added interface becomes visible to script on the next page load.
        addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void invoke(final String methodName, final String argument) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                callTarget(methodName, argument);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(call);
        } else {
            call.run();
        }
    }

    private void callTarget(String methodName, String argument) {
        String url = getUrl();
        // The host is read from the current URL at call time. The call is dropped without notice
        // when there is no target, no host, no page, or a different host, and because the
        // comparison is exact, a subdomain of the set host does not match.
        if (jsTarget == null || host == null || url == null || !host.equals(Uri.parse(url).getHost())) {
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // String[]; any other name throws NoSuchMethodException, which is printed and ignored.
            Method method = jsTarget.getClass().getMethod(methodName, String[].class);
            // Casting to Object passes the array as the single argument instead of spreading its
            // elements as varargs.
            method.invoke(jsTarget, (Object) new String[]{argument});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
