// Stand-in for the liveness SDK's OnCompareResultListener (not served by any registry).
package com.tendyron.liveness.impl;

public interface OnCompareResultListener {

    void onCompareResult(String resultCode, String message);
}
