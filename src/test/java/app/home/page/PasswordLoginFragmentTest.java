/*
 * Robolectric tests of PasswordLoginFragment against the test gateway. A good login stores the
 * session in UserPrefs and starts MainActivity. The eye icon switches the password field between
 * masked and plain. Button enablement and the agreement checkbox decide whether a request goes
 * out. Answers arrive off the main thread, so the tests poll for outcomes with waitFor.
 */
package app.home.page;

import static testutil.TestGateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyvovex.onlApplication.ui.activity.MainActivity;
import com.ralmetra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.util2.UserPrefs;
import testutil.TestGateway;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginFragmentTest {
    FragmentActivity activity;
    PasswordLoginFragment login;

    @Before
    public void setUp() throws Exception {
        TestGateway.start();
        // setup() runs the activity's whole lifecycle first. commitNow then attaches the fragment
        // at once, so its view fields are ready for every test.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        login = new PasswordLoginFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
    }


    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() throws Exception {
        // Login needs a phone, a password and the agreement box checked before the click.
        login.phoneInput.setText("13800138000");
        login.passwordInput.setText("Passw0rd");
        login.agreeCheck.setChecked(true);
        login.loginButton.performClick();
        // the gateway accepts only the Base64 form of the password
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peekNextStartedActivity leaves the intent in place while waitFor polls.
        // getNextStartedActivity then takes it for the check.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserPrefs.getInstance().isLogin());
        assertEquals("13800138000", UserPrefs.getInstance().getPhone());
        // The user id, level "3" and the 32-character token all come from the gateway's answer for
        // this phone.
        assertEquals("100001", UserPrefs.getInstance().getUserId());
        assertEquals("3", UserPrefs.getInstance().getRealNameLevel());
        assertEquals(32, UserPrefs.getInstance().getToken().length());
    }

    @Test
    public void eyeTogglesThePasswordBetweenMaskedAndPlain() {
        // The eye icon is hidden while the password field is empty and appears as soon as it has
        // text.
        assertEquals(View.GONE, login.passwordToggleIcon.getVisibility());
        login.passwordInput.setText("Passw0rd");
        assertEquals(View.VISIBLE, login.passwordToggleIcon.getVisibility());
        assertTrue(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The first tap shows plain text with the eye_open icon. The second tap masks the text
        // again with eye_closed.
        login.passwordToggleIcon.performClick();
        assertTrue(login.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.mipmap.eye_open, shadowOf(login.passwordToggleIcon.getDrawable()).getCreatedFromResId());
        login.passwordToggleIcon.performClick();
        assertTrue(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.eye_closed, shadowOf(login.passwordToggleIcon.getDrawable()).getCreatedFromResId());

        // Clearing the field hides the icon again.
        login.passwordInput.setText("");
        assertEquals(View.GONE, login.passwordToggleIcon.getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServerErrorAndTheAgreementGateSendsNothing() throws Exception {
        login.phoneInput.setText("1");
        // A one-digit phone keeps the button disabled. An 11-digit phone plus any password enables
        // it.
        assertFalse(login.loginButton.isEnabled());
        login.phoneInput.setText("13800138000");
        login.passwordInput.setText("wrong");
        assertTrue(login.loginButton.isEnabled());
        login.agreeCheck.setChecked(true);
        login.loginButton.performClick();
        // The error text is the message the gateway sends back for a bad password.
        waitFor(() -> login.errorText.getText().toString().equals("手机号或密码错误"));

        login.passwordInput.setText("Passw0rd");
        // With the agreement unchecked, a click clears the old error and sends nothing.
        login.agreeCheck.setChecked(false);
        login.loginButton.performClick();
        assertEquals("", login.errorText.getText().toString());
        // Waiting 500 ms and then idling lets any late answer arrive, so the checks below cannot
        // pass just because the answer has not come yet.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserPrefs.getInstance().isLogin());
    }
}
