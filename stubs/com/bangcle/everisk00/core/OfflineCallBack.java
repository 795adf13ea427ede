// Stand-in for the risk SDK's OfflineCallBack (not served by any registry).
package com.bangcle.everisk00.core;

public interface OfflineCallBack {

    void onResult(OfflineType type, Object data);
}
