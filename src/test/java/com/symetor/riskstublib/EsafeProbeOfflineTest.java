/*
 * Checks, under Robolectric, how EsafeProbeOffline turns offline risk reports into recorded
 * results and listener calls. Each test resets the singleton and opens the risk manager. It then
 * hands reports straight to the callback the probe stored in its callBack field, reached by
 * reflection. A credibility of 0.8 or more is expected to show as 1 in getRiskResult and reach the
 * listener. Lower, null or unrated reports are expected to leave 0 and reach no listener.
 */
package com.symetor.riskstublib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bangcle.everisk00.core.OfflineCallBack;
import com.bangcle.everisk00.core.OfflineType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EsafeProbeOfflineTest {

    /**
     * Collects what the listener receives, in arrival order, so one string comparison checks both
     * content and order.
     */
    private final List<String> reported = new ArrayList<>();
    private EsafeProbeOffline probe;

    @Before
    public void setUp() throws Exception {
        // Setting the static mEsafeProbe to null before getInstance lets each test start from a
        // new probe, not the one a previous test filled.
        Field instance = EsafeProbeOffline.class.getDeclaredField("mEsafeProbe");
        instance.setAccessible(true);
        instance.set(null, null);
        probe = EsafeProbeOffline.getInstance();
    }

    /** The callback the probe registers with the risk SDK (the stand-in SDK never calls it). */
    private void sdkReports(OfflineType type, Object data) throws Exception {
        Field callBack = EsafeProbeOffline.class.getDeclaredField("callBack");
        callBack.setAccessible(true);
        ((OfflineCallBack) callBack.get(probe)).onResult(type, data);
    }

    private static JSONObject credibility(double value) throws Exception {
        return new JSONObject().put("credibility", value);
    }

    @Test
    public void risksFromPointEightCredibilityAreKept() throws Exception {
        probe.openRiskManger(RuntimeEnvironment.getApplication(), (type, value) -> reported.add(type + "=" + value));
        // 0.8 is the lowest value the test expects to be kept; 0.79 in the next test is expected
        // to be dropped.
        sdkReports(OfflineType.ROOT, credibility(0.8));
        sdkReports(OfflineType.EMULATOR, credibility(0.95));
        // The listener gets the type as lower-case text and the value 1, for example "root=1".
        assertEquals("[root=1, emulator=1]", reported.toString());
        assertEquals(1, probe.getRiskResult().getInt("root"));
        assertEquals(1, probe.getRiskResult().getInt("emulator"));
    }

    @Test
    public void lessCredibleOrUnratedRisksAreDropped() throws Exception {
        probe.openRiskManger(RuntimeEnvironment.getApplication(), (type, value) -> reported.add(type));
        sdkReports(OfflineType.ROOT, credibility(0.79));
        // Both a null report and an object without "credibility" are expected to count as unrated.
        sdkReports(OfflineType.EMULATOR, null);
        sdkReports(OfflineType.ROOT, new JSONObject());
        assertTrue(reported.isEmpty());
        assertEquals(0, probe.getRiskResult().getInt("root"));
        assertEquals(0, probe.getRiskResult().getInt("emulator"));
    }

    @Test
    public void riskIsRecordedEvenWithoutAListener() throws Exception {
        probe.openRiskManger(RuntimeEnvironment.getApplication());
        sdkReports(OfflineType.EMULATOR, credibility(1.0));
        assertEquals(1, probe.getRiskResult().getInt("emulator"));
    }
}
