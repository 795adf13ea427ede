// Stand-in for the AMap location SDK's AMapLocationClient (not served by any registry): it locates nothing.
package com.amap.api.location;

public class AMapLocationClient {

    /**
     * Empty here, whereas AMap's stopLocation stops a running location request.
     */
    public void stopLocation() {
    }

    public void onDestroy() {
    }
}
