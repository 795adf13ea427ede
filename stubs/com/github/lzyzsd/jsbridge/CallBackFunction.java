// Stand-in for the jsbridge library's CallBackFunction (not served by any registry): hands an answer back to the caller.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
