// Stand-in for the risk SDK's OfflineType (not served by any registry).
package com.bangcle.everisk00.core;

public enum OfflineType {
    ROOT,
    EMULATOR
}
