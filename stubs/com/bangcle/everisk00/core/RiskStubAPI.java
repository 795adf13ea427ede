// Stand-in for the risk SDK's RiskStubAPI (not served by any registry): starts and reports no risk.
package com.bangcle.everisk00.core;

import java.util.Map;

public class RiskStubAPI {

    public enum Param {
        CONTEXT,
        START_DELAY
    }

    /** Keeps no callback: no risk is ever reported. */
    public static void registerOfflineService(OfflineCallBack callBack, OfflineType type) {
    }

    public static boolean initOfflineBangcleEverisk(Map<Param, Object> args) {
        return true;
    }

    public static String getEveriskUdid() {
        return "";
    }
}
