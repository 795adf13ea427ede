/*
 * Holds one process-wide RechargeCallBack in a static field that any code may read or replace.
 */
package com.sydeNia.Vfuchong;

public class CallBackTool {
    public static RechargeCallBack callBack;

    public static RechargeCallBack getCallBack() {
        return callBack;
    }

    public static void setCallBack(RechargeCallBack callBack) {
        CallBackTool.callBack = callBack;
    }
}
