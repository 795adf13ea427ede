/*
 * Extends the card web view screen with a JavaScript bridge. Through it the loaded page can ask
 * for its position, a generated key or the app version, trigger an update check, and open or close
 * further pages of this kind. A getPosition call checks permissions and starts updates once
 * through startLocationUpdates and requestLocation. It then answers at once from the stored
 * coordinates, or parks the callback in pendingCallbacks and sets waitingForPosition. The location
 * listener, a two-second delayed runnable and the permission result later answer that parked
 * callback through deliverResult, and onDestroy cancels the runnable and removes the listener.
 */
package com.cyvovex.onlApplication.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.umeng.analytics.MobclickAgent;
import com.cyvovex.onlApplication.card.orginal.CardWebViewActivity;
import com.cyvovex.onlApplication.entity.DeliverData;

import app.util2.AppInfo;
import app.util2.RequestIdGenerator;
import app.util2.StringUtils;
import app.util2.VersionChecker;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import org.json.JSONObject;

public class FunctionWebViewActivity extends CardWebViewActivity {

    //定位
    public AMapLocationClient locationClient = null;
    /**
     * Matched in onRequestPermissionsResult to recognize the answer to the location prompt.
     */
    public final int locationRequestCode = 1;
    public LocationManager locationManager;
    //定位监听
    public LocationListener locationListener;
    //定位经度
    public double longitude;
    //纬度
    public double latitude;
    //缓存网络经度
    public double cachedLongitude;
    //网络纬度
    public double cachedLatitude;
    /**
     * Lets startLocationUpdates register listeners once per activity, however many times the page
     * asks.
     */
    public boolean locationStarted = false;
    /**
     * Set when the prompt is shown so repeated getPosition calls don't stack prompts. It is
     * cleared on denial so the next call asks again.
     */
    public boolean permissionRequested = false;
    //等待获取定位
    public boolean waitingForPosition = false;
    //定位就绪
    public boolean locationReady = false;
    //等待定位结果的js回调
    public CallBackFunction[] pendingCallbacks = new CallBackFunction[1];
    /**
     * Used only for the delayed first-fix answer; onDestroy clears its queue.
     */
    public Handler handler2 = new Handler();
    //只使用一次网络定位
    public boolean useNetworkFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageTracking(false);

        // webView comes from the parent class; DOM storage is turned on here in addition to
        // JavaScript.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        registerJsBridge();
    }

    public void onDestroy() {
        if (null != this.locationClient) {
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
        }

        try {
            // Drops the pending two-second runnable so it can't answer a page after the activity
            // is gone.
            if (this.handler2 != null) {
                this.handler2.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removing the listener before super.onDestroy stops further fixes from reaching a
        // destroyed activity.
        this.stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page timing ends here and restarts in onResume under the same page name, so each
        // visible period is paired.
        MobclickAgent.onPageEnd("BaseH5ViewController");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaseH5ViewController");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.locationRequestCode) {
            // Any single denial aborts. For example, grants [GRANTED, DENIED] stop at index 1,
            // answer a waiting page with an empty string and skip starting updates.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 拒绝后回复等待的页面，下次调用时再次申请
                    this.permissionRequested = false;
                    if (this.waitingForPosition) {
                        this.waitingForPosition = false;
                        this.deliverResult("");
                    }
                    return;
                }
            }

            // With everything granted, updates start once coarse permission reads as granted.
            // requestLocation itself registers listeners only if fine is granted too.
            boolean perCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (perCoarseLocation) {
                this.startLocationUpdates();
            }
        }

    }

    /**
     * 检查定位权限
     */
    public final void checkLocationPermission() {
        boolean perCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean perFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Both coarse and fine permissions are needed. Missing either leads to a prompt, shown at
        // most once until a denial resets permissionRequested. Below API 23 no prompt is made.
        if (!perCoarseLocation || !perFineLocation) {
            if (!this.permissionRequested) {
                this.permissionRequested = true;
                if (Build.VERSION.SDK_INT >= 23) {
                    this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, this.locationRequestCode);
                }
            }
        } else {
            this.startLocationUpdates();
        }

    }

    //启动定位
    public final void startLocationUpdates() {
        if (!this.locationStarted) {
            this.locationStarted = true;

            // locationStarted stays set even if setup throws, so setup is not retried by later
            // calls.
            try {
                this.requestLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //请求位置
    public final void requestLocation() {
        this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Criteria asks for fine accuracy, low power and no cost. getBestProvider with true only
        // considers enabled providers and may return null; the blank check below then registers
        // nothing.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String bestProvider = this.locationManager.getBestProvider(criteria, true);
        boolean perCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean perFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (StringUtils.isNotBlank(bestProvider)) {
            // Example: the best provider is "gps", GPS is enabled but has no last known fix, and
            // network is enabled, so network is used instead. With GPS disabled, network is used
            // whenever it is enabled.
            if (bestProvider.equals("gps")) {
                boolean gpsEnable = this.locationManager.isProviderEnabled("gps");
                //GPS不可用，或GPS没有缓存位置时，改用网络定位
                boolean useNetwork = gpsEnable
                        ? this.locationManager.getLastKnownLocation("gps") == null && this.locationManager.isProviderEnabled("network")
                        : this.locationManager.isProviderEnabled("network");
                if (useNetwork) {
                    bestProvider = "network";
                }
            }

            // One listener serves every registered provider; which branch runs depends on the
            // provider and on useNetworkFirst.
            this.locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    // The first network fix while useNetworkFirst is true is only stored, in both
                    // the cached and current fields. It marks the position ready but doesn't
                    // answer a waiting page; that answer is left to the delayed runnable. Any
                    // later fix, or any non-network fix, updates the current position and answers
                    // a waiting page at once.
                    if (location.getProvider().equals("network") && FunctionWebViewActivity.this.useNetworkFirst) {
                        FunctionWebViewActivity.this.cachedLatitude = location.getLatitude();
                        FunctionWebViewActivity.this.cachedLongitude = location.getLongitude();
                        FunctionWebViewActivity.this.latitude = location.getLatitude();
                        FunctionWebViewActivity.this.longitude = location.getLongitude();
                        FunctionWebViewActivity.this.locationReady = true;
                        FunctionWebViewActivity.this.useNetworkFirst = false;
                    } else {
                        FunctionWebViewActivity.this.latitude = location.getLatitude();
                        FunctionWebViewActivity.this.longitude = location.getLongitude();
                        FunctionWebViewActivity.this.locationReady = true;
                        if (FunctionWebViewActivity.this.waitingForPosition) {
                            try {
                                JSONObject js = new JSONObject();
                                // Replies take the form {"lng":1.5,"lat":2.5}; an empty string
                                // signals failure.
                                js.put("lng", location.getLongitude());
                                js.put("lat", location.getLatitude());
                                FunctionWebViewActivity.this.deliverResult(js.toString());
                            } catch (Exception e) {
                                FunctionWebViewActivity.this.deliverResult("");
                                e.printStackTrace();
                            }

                            // Cleared after answering, so later fixes only update the stored
                            // position.
                            FunctionWebViewActivity.this.waitingForPosition = false;
                        }
                    }

                }
            };
            if (perCoarseLocation && perFineLocation) {
                // Updates arrive at most every 2000 ms and after moving at least 10 meters.
                // Network is added as a second source when the chosen provider isn't network and
                // network is enabled, so a network fix can arrive alongside GPS.
                this.locationManager.requestLocationUpdates(bestProvider, 2000L, 10.0F, this.locationListener);
                if (!bestProvider.equals("network") && this.locationManager.isProviderEnabled("network")) {
                    this.locationManager.requestLocationUpdates("network", 2000L, 10.0F, this.locationListener);
                }

                // Two seconds after registration the early-network phase ends. If a page is
                // waiting and a fix is ready, it gets the cached network coordinates, which also
                // replace the current ones. Example: a network fix at 0.8 s and no GPS fix by 2 s
                // means the page gets the network position at 2 s. A GPS fix at 1.5 s would
                // already have answered and cleared waitingForPosition, so this run does nothing.
                this.handler2.postDelayed(new Runnable() {
                    public void run() {
                        // 之后到达的网络定位直接回复等待的页面
                        FunctionWebViewActivity.this.useNetworkFirst = false;
                        if (FunctionWebViewActivity.this.waitingForPosition && FunctionWebViewActivity.this.locationReady) {
                            try {
                                FunctionWebViewActivity.this.waitingForPosition = false;
                                FunctionWebViewActivity.this.longitude = FunctionWebViewActivity.this.cachedLongitude;
                                FunctionWebViewActivity.this.latitude = FunctionWebViewActivity.this.cachedLatitude;
                                JSONObject js = new JSONObject();
                                js.put("lng", FunctionWebViewActivity.this.cachedLongitude);
                                js.put("lat", FunctionWebViewActivity.this.cachedLatitude);
                                FunctionWebViewActivity.this.deliverResult(js.toString());
                            } catch (Exception e) {
                                FunctionWebViewActivity.this.deliverResult("");
                                e.printStackTrace();
                            }

                        }

                    }
                }, 2000L);
            }
        }

    }

    public final void stopLocationUpdates() {
        if (this.locationManager != null && this.locationListener != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }

    }

    //传递结果
    public final void deliverResult(String result) {
        // Only one callback is held, and a later getPosition that must wait overwrites it. The
        // slot is not cleared here.
        if (this.pendingCallbacks[0] != null) {
            this.pendingCallbacks[0].onCallBack(result);
        }

    }

    //注册js桥
    public final void registerJsBridge() {
        //test
        webView.registerHandler("test", new BridgeHandler() {
            //传递数据
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Echo handler: "abc" comes back as "------abc".
                callback.onCallBack("------" + data);
            }
        });

        //定位
        webView.registerHandler("getPosition", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                try {
                    // Runs on every call. A first call triggers the prompt or the updates and,
                    // with no fix yet, waits; later calls with a fix ready answer at once from the
                    // stored latitude and longitude.
                    checkLocationPermission();

                    if (locationReady) {
                        JSONObject js = new JSONObject();
                        js.put("lng", longitude);
                        js.put("lat", latitude);
                        callback.onCallBack(js.toString());
                    } else {
                        pendingCallbacks[0] = callback;
                        waitingForPosition = true;
                    }
                } catch (Exception e) {
                    // Any exception, including JSON errors, is answered with an empty string.
                    callback.onCallBack("");
                    e.printStackTrace();
                }

            }
        });

        webView.registerHandler("getKey", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Answers each call with a fresh value from RequestIdGenerator; the incoming data
                // is ignored.
                callback.onCallBack(RequestIdGenerator.generate());
            }
        });

        webView.registerHandler("getAppVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                try {
                    JSONObject js = new JSONObject();
                    js.put("version", AppInfo.getVersionName(FunctionWebViewActivity.this));
                    callback.onCallBack(js.toString());
                } catch (Exception e) {
                    callback.onCallBack("");
                    e.printStackTrace();
                }

            }
        });

        //打开h5页面
        webView.registerHandler("openAppH5Page", new BridgeHandler() {
            //打开h5页面
            @Override
            public void handler(String data, CallBackFunction callback) {
                try {
                    Intent intent = new Intent(FunctionWebViewActivity.this, FunctionWebViewActivity.class);
                    DeliverData deliverData = new DeliverData();
                    // The page's data string becomes the URL of a new screen of this same class,
                    // so opened pages get the same bridge. The callback gets an empty string right
                    // after the start request.
                    deliverData.setLinkUrl(data);
                    intent.putExtra("deliverData", deliverData);
                    startActivity(intent);
                    callback.onCallBack("");
                } catch (Exception e) {
                    callback.onCallBack("");
                    e.printStackTrace();
                }

            }
        });

        webView.registerHandler("closeH5Page", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Answers before finishing so the page gets its reply while the web view is still
                // alive.
                callback.onCallBack("");
                FunctionWebViewActivity.this.finish();
            }
        });

        webView.registerHandler("checkAppUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // The check is started and the page gets an empty string at once, without waiting
                // for its outcome.
                new VersionChecker(FunctionWebViewActivity.this).checkVersion();
                callback.onCallBack("");
            }
        });
    }
}
