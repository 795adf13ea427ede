/*
 * A face recognition callback for contract signing. It carries the caller's context, controller,
 * verify, face, sign and extra parameters, a FaceVerifyCallback and a shared JsonMap. cancel,
 * failed, success and getInitFaceActionParamBean each forward this object and their arguments to
 * JniLib1660182853 with selectors 80 to 83, so those calls can read every final field set in the
 * constructor. VerifyFaceSignOpenListener and VerifyFaceSignCloseListener each take an instance of
 * this class together with a SuccessResult.
 */
package com.ralmetra.contact;

import android.content.Context;

import com.symetor.framework.security.facerecognition.FaceModelForSignContractUtils;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.identityverify.controller.IdentityVerifyController;
import com.ralmetra.face.callback.FaceVerifyCallback;
import com.fort.andJni.JniLib1660182853;

import json.lib.core.JsonMap;

public class VerifyFaceSignListener
  extends FaceModelForSignContractUtils.ISignContractResultListener
{
  public final FaceVerifyCallback callback;
  public final String verifyParam;
  public final Context context;
  public final String faceParam;
  public final String signParam;
  public final IdentityVerifyController controller;
  public final String extraParam;
  public final String extraData;
  /**
   * The map is stored as the reference that was passed in, so the creator and this listener share
   * one map.
   */
  public final JsonMap resultMap;
  
  public VerifyFaceSignListener(FaceVerifyCallback callback, String verifyParam, Context context, String faceParam, String signParam, IdentityVerifyController controller, String extraParam, String extraData, JsonMap resultMap)
  {
    super();
    this.callback = callback;
    this.verifyParam = verifyParam;
    this.context = context;
    this.faceParam = faceParam;
    this.signParam = signParam;
    this.controller = controller;
    this.extraParam = extraParam;
    this.extraData = extraData;
    this.resultMap = resultMap;
  }
  
  public void cancel()
  {
    JniLib1660182853.cV(this, 80);
  }
  
  public void failed(Context failContext, String errorCode, String errorMsg)
  {
    JniLib1660182853.cV(this, failContext, errorCode, errorMsg, 81);
  }
  
  public IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean()
  {
    // The returned value is cast to FaceActionParamBean; a result of any other type throws
    // ClassCastException.
    return (IFaceRecognitionListener.FaceActionParamBean)JniLib1660182853.cL(this, 82);
  }
  
  public void success(IFaceRecognitionListener.SuccessResult result)
  {
    JniLib1660182853.cV(this, result, 83);
  }
}
