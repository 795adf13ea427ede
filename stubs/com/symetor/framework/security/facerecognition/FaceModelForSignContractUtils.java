// Stand-in for the face SDK's FaceModelForSignContractUtils (not served by any registry).
package com.symetor.framework.security.facerecognition;

import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;

public class FaceModelForSignContractUtils {

    public abstract static class ISignContractResultListener implements IFaceRecognitionListener {
    }
}
