/*
 * Drives PayHelper on a Robolectric activity. payAsync reports its outcome as a Message code to a
 * main-looper Handler, and setBrightness writes to the activity window. The user-config and
 * signing calls are checked in the case where their config file cannot be written or read. The
 * handler only records each msg.what, so tests assert on the list of codes. waitForMessages idles
 * the main looper so that messages posted to it reach the handler.
 */
package app.util.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    private Activity activity;
    private PayHelper helper;
    /**
     * Filled by the handler on the main looper and read by the test after each idle.
     */
    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new PayHelper(activity);
    }

    private void waitForMessages(long millis) throws InterruptedException {
        // Ends at the first recorded message or when time runs out, so a test that expects no
        // message waits the full time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && messages.isEmpty(); ) {
            Thread.sleep(50);
            // Runs whatever has been posted to the main looper, which is where the handler's
            // messages are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void alipayAnswersUnpaidAndTheHandlerGetsPayDone() throws Exception {
        // The order text is passed with its quotes, and the test allows up to five seconds for the
        // reply.
        helper.payAsync("\"app_id=1&biz_content={}\"", handler);
        waitForMessages(5000);
        assertEquals(1, messages.size());
        assertEquals(6668, (int) messages.get(0));
    }

    @Test
    public void payFromAContextThatIsNoActivityTellsTheHandlerNothing() throws Exception {
        // A helper built on the Application rather than an Activity posts nothing, and the 500 ms
        // wait is the whole window in which a message could show up.
        new PayHelper(RuntimeEnvironment.getApplication()).payAsync("order", handler);
        waitForMessages(500);
        assertTrue(messages.isEmpty());
    }

    @Test
    public void brightnessIsTheValueOutOf255AndTextThatIsNoNumberIsIgnored() {
        helper.setBrightness("51");
        // 51 / 255 = 0.2, which is the brightness fraction expected on the window.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        helper.setBrightness("bright");
        // Text that does not parse leaves the earlier 0.2 in place rather than resetting it.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void userConfigStopsAtTheHiddenConfigFileName() {
        // the blank file name is the files directory itself: it can be neither written nor read
        assertEquals("", helper.saveUserInfo("{\"userId\":\"u1\",\"token\":\"t1\"}"));
        assertEquals("{}", helper.getUserJson());
    }

    @Test
    public void signRequestsAnswerNoTokenWhileTheConfigFileCannotBeRead() {
        // Both signing entry points must give the same answer: code 9999, an empty result, and a
        // detail field that is itself a JSON string carrying the same code.
        for (String answer : new String[]{helper.signPayRequest("3100001"), helper.signPayRequestWithUser("3100001")}) {
            JSONObject result = JSON.parseObject(answer);
            assertEquals("9999", result.getString("code"));
            assertEquals("", result.getString("result"));
            assertEquals("9999", JSON.parseObject(result.getString("detail")).getString("code"));
        }
    }
}
