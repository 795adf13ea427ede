/*
 * Tests SmsLoginFragment against the test gateway: requesting a code, logging in with it, when the
 * send and login buttons are enabled, the resend countdown and error display. requestCode
 * redirects System.out to read the code the gateway prints, so no code has to be known in advance.
 * The countdown runs on the fragment's own Timer, so tearDown cancels it after each test.
 */
package app.home.page;

import static testutil.TestGateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cyvovex.onlApplication.ui.activity.MainActivity;
import com.ralmetra.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.UserPrefs;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginFragmentTest {
    FragmentActivity activity;
    SmsLoginFragment sms;

    @Before
    public void setUp() throws Exception {
        TestGateway.start();
    }

    @After
    public void tearDown() {
        // a countdown left running would tick into later tests
        if (sms != null) {
            sms.cancelTimers();
        }
    }

    void open() {
        // Each test builds its own activity and fragment. Any UserPrefs it needs at first show
        // must be set before this call.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sms = new SmsLoginFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sms).commitNow();
    }


    /** Taps "get code" and reads the code that the gateway prints for the phone. */
    String requestCode(String phone) throws Exception {
        // The original stream is kept and restored in finally, even when waitFor fails. Otherwise
        // all later output would go into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, where waitFor can see it.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            sms.sendCodeButton.performClick();
            // The wait is only for this phone's line, so output for other numbers does not end it
            // early.
            waitFor(() -> printed.toString().contains("SMS to " + phone));
        } finally {
            System.setOut(out);
        }
        // The code is the six digits after "SMS to <phone>: code ". The phone goes into the regex
        // as is, which works because it holds only digits.
        Matcher code = Pattern.compile("SMS to " + phone + ": code (\\d{6})").matcher(printed.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    @Test
    public void codeLoginStoresTheSessionAndOpensMain() throws Exception {
        open();
        sms.phoneInput.setText("13900139000");
        // requestCode taps the send button, so the phone must be set first or the button stays
        // disabled.
        sms.codeInput.setText(requestCode("13900139000"));
        sms.agreeCheck.setChecked(true);
        sms.loginButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserPrefs.getInstance().isLogin());
        assertEquals("13900139000", UserPrefs.getInstance().getPhone());
        // The user id "100002" and level "1" come from the gateway's answer for this number.
        assertEquals("100002", UserPrefs.getInstance().getUserId());
        assertEquals("1", UserPrefs.getInstance().getRealNameLevel());
        assertEquals(32, UserPrefs.getInstance().getToken().length());
        // DateUtil's patterns are hidden (blank): the expiry date is reformatted up to them
        assertEquals("", UserPrefs.getInstance().getExpireDate());
        // leaving stops the resend countdown
        assertNull(sms.countdownTimer);
    }

    @Test
    public void sendCodeIsEnabledFromElevenDigitsAndLoginNeedsACode() {
        UserPrefs.getInstance().setThemeColor("#2F7CF6");
        open();
        // The disabled colour comes from resources. The enabled colour is the theme colour stored
        // before open().
        int grey = activity.getResources().getColor(R.color.send_code_grey);
        // Ten digits leave send disabled and grey. Eleven digits enable it and switch it to the
        // theme colour.
        sms.phoneInput.setText("1390013900");
        assertFalse(sms.sendCodeButton.isEnabled());
        assertEquals(grey, sms.sendCodeButton.getCurrentTextColor());
        sms.phoneInput.setText("13900139000");
        assertTrue(sms.sendCodeButton.isEnabled());
        assertEquals(Color.parseColor("#2F7CF6"), sms.sendCodeButton.getCurrentTextColor());
        assertFalse(sms.loginButton.isEnabled());
        // Any non-empty code enables login while the phone is valid. Shortening the phone disables
        // both buttons again.
        sms.codeInput.setText("1");
        assertTrue(sms.loginButton.isEnabled());
        sms.phoneInput.setText("1390013900");
        assertFalse(sms.loginButton.isEnabled());
        assertFalse(sms.sendCodeButton.isEnabled());
    }

    @Test
    public void sendingStartsASixtySecondCountdownThatRestoresTheButton() throws Exception {
        open();
        sms.phoneInput.setText("13900139000");
        sms.sendCodeButton.performClick();
        // The click disables the button at once, before the first countdown text appears.
        assertFalse(sms.sendCodeButton.isEnabled());
        // The countdown starts at 60 and drops by one per tick. Waiting for 59 shows that it
        // really ticks.
        waitFor(() -> sms.sendCodeButton.getText().toString().equals("60 秒后重发"));
        waitFor(() -> sms.sendCodeButton.getText().toString().equals("59 秒后重发"));
        assertFalse(sms.sendCodeButton.isEnabled());
        // editing the number enables sending again; a new countdown replaces the running one
        Timer first = sms.countdownTimer;
        // Editing the number enables sending again during a countdown.
        sms.phoneInput.setText("13900139001");
        sms.sendCodeButton.performClick();
        // Timer.schedule throws IllegalStateException on a cancelled Timer, so this proves the
        // second send cancelled the first countdown's timer.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {
            }
        }, 1000));
        // skip to the end of the countdown rather than wait a minute
        sms.countdownSeconds = 0;
        // At zero the button text and enabled state come back, and countdownTimer is set to null.
        waitFor(() -> sms.sendCodeButton.getText().toString().equals("获取验证码"));
        assertTrue(sms.sendCodeButton.isEnabled());
        assertNull(sms.countdownTimer);
    }

    @Test
    public void serverErrorsAreShownAndTheAgreementGateSendsNothing() throws Exception {
        open();
        // For this phone and code the gateway answers with the wrong-code error.
        sms.phoneInput.setText("13600000000");
        sms.codeInput.setText("123456");
        sms.agreeCheck.setChecked(true);
        sms.loginButton.performClick();
        waitFor(() -> sms.errorText.getText().toString().equals("验证码错误"));

        // With the agreement unchecked, a click clears the error and sends nothing. The 500 ms
        // wait and idle show that no late answer fills the error back in.
        sms.agreeCheck.setChecked(false);
        sms.loginButton.performClick();
        assertEquals("", sms.errorText.getText().toString());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", sms.errorText.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A letter in the number makes the send request come back with the phone-format error.
        sms.phoneInput.setText("1360000000a");
        sms.sendCodeButton.performClick();
        waitFor(() -> sms.errorText.getText().toString().equals("手机号码格式不正确"));
        assertFalse(UserPrefs.getInstance().isLogin());
    }
}
