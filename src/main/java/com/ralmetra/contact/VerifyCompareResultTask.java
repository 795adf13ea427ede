/*
 * A Runnable that reports a compare result to the web layer. run packs resultCode and message into
 * a JsonMap, wraps that map with JsResultUtil.buildResult, and passes the resulting string to the
 * static CloudObject.callBackFunction.
 */
package com.ralmetra.contact;

import android.text.TextUtils;

import com.ralmetra.ui.h5.js.CloudObject;
import com.ralmetra.ui.h5.js.JsResultUtil;
import com.fort.andJni.JniLib1660182853;

import json.lib.core.JsonMap;

public class VerifyCompareResultTask
  implements Runnable
{
  public String message;
  public VerifyCompareResultListener outer;
  public String resultCode;
  
  public VerifyCompareResultTask(VerifyCompareResultListener compareListener, String code, String msg)
  {
    // The constructor passes the listener, the code and the message to JniLib1660182853.cV with
    // selector 84.
    JniLib1660182853.cV(this, compareListener, code, msg, 84);
  }
  
  @Override
  public void run()
  {
    JsonMap resultMap = new JsonMap();
    resultMap.put("resultCode", this.resultCode);
    resultMap.put("message", this.message);
    String errorCode;
    String errorMessage;
    if ((TextUtils.isEmpty(this.resultCode)) && (TextUtils.isEmpty(this.message)))
    {
      errorCode = "";
      errorMessage = "";
    }
    else
    {
      errorCode = "";
      errorMessage = "";
    }
    String response = JsResultUtil.buildResult(errorCode, errorMessage, resultMap);
    // callBackFunction is a static field, so it must be set before run executes, or this line
    // throws NullPointerException.
    CloudObject.callBackFunction.onCallBack(response);
  }
}
