// Stand-in for the CCB SDK's CloudObject (not served by any registry): holds the page's pending callback.
package com.ralmetra.ui.h5.js;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class CloudObject {

    public static CallBackFunction callBackFunction;
}
