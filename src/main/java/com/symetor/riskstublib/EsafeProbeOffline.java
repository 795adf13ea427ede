/*
 * A singleton that starts the offline Everisk probe from RiskStubAPI and gathers its findings into
 * one JSONObject. openRiskManger registers the shared callBack for ROOT and EMULATOR, starts the
 * service with the context and a zero start delay, and then records the device UDID. Each later
 * onResult sets root or emulator to 1 when the reported credibility is at least 0.8, and also
 * tells the optional RiskStubInterface. getRiskResult returns that same live object, so a reader
 * sees updates that arrive afterwards.
 */
package com.symetor.riskstublib;

import android.content.Context;

import com.bangcle.everisk00.core.OfflineCallBack;
import com.bangcle.everisk00.core.OfflineType;
import com.bangcle.everisk00.core.RiskStubAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EsafeProbeOffline {

    private static EsafeProbeOffline mEsafeProbe;
    private RiskStubInterface riskStubInterface;
    private String[] reqPermissions = new String[]{};
    //自定义json结果
    private JSONObject jsonObject;


    /**
     * Only ROOT and EMULATOR are handled; any other type leaves the JSON unchanged. This callback
     * only ever sets a flag to 1, never back to 0.
     */
    private OfflineCallBack callBack = new OfflineCallBack() {
        @Override
        public void onResult(OfflineType type, Object o) {
            try {
                switch(type){
                    case ROOT:
                        // For example, a credibility of 0.85 passes the 0.8 threshold and sets
                        // root to 1, while 0.79 or a missing key leaves root at 0.
                        if(checkCredibility(o, 0.8)){
                                if(riskStubInterface != null) {
                                    riskStubInterface.setCallback("root",  "1");
                                }

                            jsonObject.put("root", 1);
                        }
                        break;
                    case EMULATOR:
                        if(checkCredibility(o, 0.8)){

                                if(riskStubInterface != null) {
                                    riskStubInterface.setCallback("emulator", "1");
                                }

                            jsonObject.put("emulator", 1);
                        }
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Gives true only when data is a JSONObject whose credibility is at least threshold. A null
     * value, or a missing or non-numeric key, gives false. A value that is not a JSONObject throws
     * ClassCastException, which neither this method nor onResult catches.
     */
    private boolean checkCredibility(Object data, double threshold) {
        if(data == null){
            return false;
        }
        try {
            // 获取某项风险置信度
            double credibility = ((JSONObject) data).getDouble("credibility");
            if (credibility >= threshold) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every flag starts at 0 and udid at an empty string, so getRiskResult returns the full set of
     * keys even before any callback arrives.
     */
    private EsafeProbeOffline() {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("root",0);
            jsonObject.put("riskFrame",0);
            jsonObject.put("riskEnv",0);
            jsonObject.put("emulator",0);
            jsonObject.put("multiOpen",0);
            jsonObject.put("inject",0);
            jsonObject.put("debug",0);
            jsonObject.put("devicesReuse",0);
            jsonObject.put("https",0);
            jsonObject.put("httpProxy",0);
            jsonObject.put("udid","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is created on the first call, and the same instance is returned after that.
     */
    public static EsafeProbeOffline getInstance(){

        if(mEsafeProbe == null){
            mEsafeProbe = new EsafeProbeOffline();
        }
        return mEsafeProbe;
    }

    /**
     * The key is prefixed with "testJSON-", so key "x" is stored as "testJSON-x" next to the real
     * flags.
     */
    private void testJSON(String key,Object value){
        try {
            jsonObject.put("testJSON"+"-"+key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getRiskResult(){
        return jsonObject;
    }

    /**
     * The interface is stored before the service opens, so callbacks that fire once it starts can
     * forward to it. Passing null keeps only the JSON updates.
     */
    public boolean openRiskManger(Context context,RiskStubInterface riskStubInterface){
        this.riskStubInterface = riskStubInterface;
        return openRiskManger(context);
    }

    public void regCallback(){
        RiskStubAPI.registerOfflineService(callBack,OfflineType.ROOT); //调用服务检测ROOT风险
        RiskStubAPI.registerOfflineService(callBack,OfflineType.EMULATOR); //调用服务检测模拟器登录
    }

    //初始化风控
    public boolean openRiskManger(Context context) {

        // Callbacks are registered before initOfflineBangcleEverisk, so they are already in place
        // when the service starts.
        regCallback();
        //构建参数
        Map<RiskStubAPI.Param, Object> argsMap = new HashMap<RiskStubAPI.Param, Object>();
        argsMap.put(RiskStubAPI.Param.CONTEXT, context); //配置程序上下文

        argsMap.put(RiskStubAPI.Param.START_DELAY, 0); //配置服务启动延迟时间,毫秒
        boolean success = RiskStubAPI.initOfflineBangcleEverisk(argsMap);


        try {
            // Any exception while reading the UDID is caught and printed. udid then keeps its
            // previous value, and the init result is still returned.
            String udid = RiskStubAPI.getEveriskUdid();
            jsonObject.put("udid",udid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

}
