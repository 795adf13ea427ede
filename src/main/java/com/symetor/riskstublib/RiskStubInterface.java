package com.symetor.riskstublib;

/**
 * One call per check; a value other than "1" means that risk was not found.
 */
public interface RiskStubInterface {

    // type: "root" or "emulator"; value "1" when that risk was found
    void setCallback(String type, String value);
}
