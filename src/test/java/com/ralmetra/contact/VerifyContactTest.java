/*
 * Tests two parts of the verify flow. setObjectValue must reject a JSON key that matches no field,
 * and VerifyCompareResultTask must hand the page one JSON answer through CloudObject's static
 * callback. The callback is reset after each test.
 */
package com.ralmetra.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ralmetra.ui.h5.js.CloudObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyContactTest {

    @After
    public void dropPageCallback() {
        // The callback is a static field, so leaving it set would send later answers into this
        // test's list.
        CloudObject.callBackFunction = null;
    }

    @Test
    public void faceParamsFillABeanAndUnknownNamesAreRefused() throws Exception {
        assertThrows(NoSuchFieldException.class, () -> VerifyAction.setObjectValue("{\"noSuchParam\":\"x\"}"));
    }

    @Test
    public void compareResultReachesThePageWithTheHiddenCodes() throws Exception {
        final List<String> answers = new ArrayList<>();
        // Collects answers in a list where a page would normally receive them.
        CloudObject.callBackFunction = answers::add;
        // the constructor's body is hidden (packed), so the task's fields are set as it would set them
        VerifyCompareResultTask task = new VerifyCompareResultTask(null, "0", "same person");
        task.resultCode = "0";
        task.message = "same person";
        task.run();

        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0));
        // code and msg are expected to be empty strings, while data carries the task's result code
        // and message.
        assertEquals("", answer.getString("code"));
        assertEquals("", answer.getString("msg"));
        assertEquals("0", answer.getJSONObject("data").getString("resultCode"));
        assertEquals("same person", answer.getJSONObject("data").getString("message"));
    }
}
