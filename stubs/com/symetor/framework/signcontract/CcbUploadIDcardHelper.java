// Stand-in for the face SDK's CcbUploadIDcardHelper (not served by any registry).
package com.symetor.framework.signcontract;

import com.symetor.framework.signcontract.model.SignContractSJPX03Model;

public class CcbUploadIDcardHelper {

    public abstract static class ISignContractResultListener {

        public abstract void openFinish(boolean success, SignContractSJPX03Model model);
    }
}
