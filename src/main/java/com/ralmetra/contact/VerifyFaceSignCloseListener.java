/*
 * Holds a VerifyFaceSignListener and a face recognition SuccessResult, both fixed at construction.
 * openFinish passes this object, the success flag and the SignContractSJPX03Model to
 * JniLib1660182853 with selector 79. That call receives this instance, so it can reach both final
 * fields through it.
 */
package com.ralmetra.contact;

import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.signcontract.CcbUploadIDcardHelper;
import com.symetor.framework.signcontract.model.SignContractSJPX03Model;
import com.fort.andJni.JniLib1660182853;

public class VerifyFaceSignCloseListener
  extends CcbUploadIDcardHelper.ISignContractResultListener
{
  public final VerifyFaceSignListener signListener;
  public final IFaceRecognitionListener.SuccessResult successResult;
  
  public VerifyFaceSignCloseListener(VerifyFaceSignListener signListener, IFaceRecognitionListener.SuccessResult successResult)
  {
    super();
    this.signListener = signListener;
    this.successResult = successResult;
  }
  
  public void openFinish(boolean success, SignContractSJPX03Model model)
  {
    JniLib1660182853.cV(this, success, model, 79);
  }
}
