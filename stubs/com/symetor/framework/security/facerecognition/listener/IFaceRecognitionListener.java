// Stand-in for the face SDK's IFaceRecognitionListener (not served by any registry).
package com.symetor.framework.security.facerecognition.listener;

import android.content.Context;

public interface IFaceRecognitionListener {

    void cancel();

    void failed(Context context, String errorCode, String errorMsg);

    FaceActionParamBean getInitFaceActionParamBean();

    void success(SuccessResult result);

    class SuccessResult {
    }

    class FaceActionParamBean {
    }
}
