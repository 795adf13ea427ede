/*
 * Declares the lifecycle a concrete SDK task must supply: start, stop and release, plus parameter
 * checks, validation and result building, each reported as a ParamsCheckResult. Only the
 * constructor and request have bodies here, and both hand their work to JniLib1660182853.
 */
package com.ralmetra.base.task;

import com.ralmetra.business.domain.ParamsCheckResult;
import com.ralmetra.data.RequestResult;
import com.fort.andJni.JniLib1660182853;

import java.util.Map;

public abstract class SdkTaskBase {
    public SdkTaskBase() {
        JniLib1660182853.cV(this, 9);
    }

    public abstract void release();

    public abstract ParamsCheckResult checkParams(String params);

    public RequestResult request(String action, String data) {
        // The value comes from JniLib1660182853.cL with action, data and selector 8, and is cast
        // to RequestResult; any other type throws ClassCastException here.
        return (RequestResult) JniLib1660182853.cL(this, action, data, 8);
    }

    public abstract void start();

    public abstract ParamsCheckResult getResult();

    public abstract ParamsCheckResult validate();

    public abstract void stop();

    public abstract ParamsCheckResult buildResult();

    public abstract Map<String, Object> getExtras();
}
