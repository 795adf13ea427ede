/*
 * Receives face-comparison results through OnCompareResultListener. Its constructor and
 * onCompareResult both hand their arguments to JniLib1660182853, with selectors 86 and 85.
 */
package com.ralmetra.contact;

import android.app.Activity;

import com.fort.andJni.JniLib1660182853;
import com.tendyron.liveness.impl.OnCompareResultListener;

public class VerifyCompareResultListener
  implements OnCompareResultListener
{
  public Activity activity;
  
  public VerifyCompareResultListener(Activity activity)
  {
    JniLib1660182853.cV(this, activity, 86);
  }
  
  public void onCompareResult(String resultCode, String message)
  {
    JniLib1660182853.cV(this, resultCode, message, 85);
  }
}
