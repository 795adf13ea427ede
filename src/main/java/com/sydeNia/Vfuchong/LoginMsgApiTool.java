/*
 * Static slot for the LoginMsgApi that WebActivity.getLoginMsg reads; it stays null until
 * setMloginTool is called.
 */
package com.sydeNia.Vfuchong;

public class LoginMsgApiTool {


    public static LoginMsgApi mStubTool;

    public static LoginMsgApi getMloginTool() {
        return mStubTool;
    }

    public static void setMloginTool(LoginMsgApi mloginTool) {
        LoginMsgApiTool.mStubTool = mloginTool;
    }
}
