/*
 * Runs the SMS code login form: phone and code fields, a send-code button with a 60-second
 * countdown, an agreement checkbox with tappable links, and a login button. initData binds the
 * views and loads the field icons. initViews applies the theme colour and adds watchers: sending
 * is enabled once the phone has 11 or more characters, and login is enabled when a code is also
 * present. It also builds the agreement text. Tapping send starts the countdown and asks
 * PhoneLoginPresenter to send the code. Tapping login passes phone and code to it, and results
 * return through showError or onLoginSuccess. cancelTimers clears the shared Timer and task on
 * each new countdown, on success and when the view is destroyed.
 */
package app.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.DeliverData;
import com.cyvovex.onlApplication.ui.activity.CommonWebViewActivity;
import com.cyvovex.onlApplication.ui.activity.MainActivity;

import app.config.ApiConfig;
import app.presenter.PhoneLoginPresenter;
import app.ui.mvp.BaseFragment;
import app.util2.StringUtils;
import app.util2.UserPrefs;
import app.view.SmsLoginView;

import java.util.Timer;
import java.util.TimerTask;

public class SmsLoginFragment extends BaseFragment<PhoneLoginPresenter> implements SmsLoginView, View.OnClickListener {

    public Button loginButton;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    public TextView agreementText;
    public TextView errorText;
    public CheckBox agreeCheck;

    public ImageView passwordIcon;
    public ImageView phoneIcon;

    public String brandColor;

    /**
     * Non-null only while a countdown runs; cancelTimers cancels both and sets them to null.
     */
    public Timer countdownTimer;
    public TimerTask countdownTask;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * fragment, normally the main thread, where views may be changed.
     */
    public Handler handler = new Handler();

    /**
     * Seconds left to display. startCountdown sets it to 60, and it is then read and decremented
     * only inside the runnable posted through handler.
     */
    public int countdownSeconds = 0;

    @Override
    public void onDestroyView() {
        // Stops the timer before the views are torn down, so no further ticks are posted to them.
        cancelTimers();
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        brandColor = UserPrefs.getInstance().getThemeColor();
        if (StringUtils.isNotBlank(brandColor)) {
            ((GradientDrawable) rootView.findViewById(R.id.btn_login).getBackground()).setColor(Color.parseColor(brandColor));
            // Colours the send button at once; the phone watcher later switches it between brand
            // and grey through setSendCodeState.
            sendCodeButton.setTextColor(Color.parseColor(brandColor));
        }

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: a 10-character phone with a code keeps login off, and an 11th character
                // turns it on. Longer input also passes, since only the minimum length is checked.
                if (phoneInput.getText().length() >= 11 && codeInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
                // The send button depends on the phone length alone: it is enabled and coloured at
                // 11 or more characters and disabled and grey below that.
                if (phoneInput.getText().length() >= 11) {
                    sendCodeButton.setEnabled(true);
                    setSendCodeState(true);
                } else {
                    sendCodeButton.setEnabled(false);
                    setSendCodeState(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same test as in the phone watcher, so an edit in either field updates the login
                // button.
                if (phoneInput.getText().length() >= 11 && codeInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        setupAgreementText();
    }

    @Override
    public void initData() {
        // Views bound here are used by initViews, which needs them already set.
        loginButton = rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        phoneInput = rootView.findViewById(R.id.et_phone);
        codeInput = rootView.findViewById(R.id.et_code);

        sendCodeButton = rootView.findViewById(R.id.tv_send_code);
        sendCodeButton.setOnClickListener(this);

        errorText = rootView.findViewById(R.id.tv_error);
        agreeCheck = rootView.findViewById(R.id.cb_agree);
        phoneIcon = rootView.findViewById(R.id.iv_phone_icon);
        // With no memory or disk cache, each icon is fetched from the network every time the view
        // is built.
        Glide.with(this)
                .load("https://static.example/frame/icon/login/%E7%99%BB%E5%BD%95%E7%94%A8%E6%88%B7%E5%90%8D%E5%9B%BE%E6%A0%87.png")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(phoneIcon);
        passwordIcon = rootView.findViewById(R.id.iv_password_icon);
        Glide.with(this)
                .load("https://static.example/frame/icon/login/%E7%99%BB%E5%BD%95%E5%AF%86%E7%A0%81%E5%9B%BE%E6%A0%87.png")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(passwordIcon);
        agreementText = rootView.findViewById(R.id.tv_tip);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_login;
    }

    @Override
    public PhoneLoginPresenter createPresenter() {
        return new PhoneLoginPresenter();
    }

    @Override
    public void showError(String error) {
        // The message stays in the error line until the next call replaces it.
        errorText.setText(error);
    }

    @Override
    public void onLoginSuccess() {
        // Stops the countdown before leaving, so its timer thread does not keep ticking after
        // login.
        cancelTimers();
        startActivity(new Intent(getContext(), MainActivity.class));
    }

    /**
     * Only the text colour changes here; callers set the enabled state themselves. With no brand
     * colour, the enabled and disabled states are both grey.
     */
    public final void setSendCodeState(boolean canClick) {
        if (canClick) {
            if (StringUtils.isNotBlank(brandColor)) {
                sendCodeButton.setTextColor(Color.parseColor(brandColor));
            } else {
                sendCodeButton.setTextColor(getResources().getColor(R.color.send_code_grey));
            }
        } else {
            sendCodeButton.setTextColor(getResources().getColor(R.color.send_code_grey));
        }
    }

    /**
     * The countdown ticks every 1000 ms starting at once. It shows 60 down to 1, and on the
     * following tick it restores the button, so re-enabling comes about 60 s later. Timer ticks
     * run on a background thread, so each tick is posted to the main thread through handler before
     * touching views. A countdown still running is cancelled first.
     */
    public final void startCountdown() {
        // Cancelling first means two timers never tick the same counter. The button stays disabled
        // and grey for the whole countdown.
        cancelTimers();
        setSendCodeState(false);
        sendCodeButton.setEnabled(false);
        countdownSeconds = 60;
        countdownTask = (new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownSeconds > 0) {

                            String hintStr = getResources().getString(R.string.resend_suffix);
                            sendCodeButton.setText((countdownSeconds) + " " + hintStr);
                            --countdownSeconds;
                        } else {
                            // At zero the timer is stopped from inside its own posted tick, and
                            // the button gets back the get-code label, its colour and its enabled
                            // state.
                            cancelTimers();
                            setSendCodeState(true);
                            sendCodeButton.setText(R.string.get_code);
                            sendCodeButton.setEnabled(true);
                        }
                    }
                });
            }
        });
        countdownTimer = new Timer();
        // A delay of 0 makes the first tick run at once, so "60" appears right after the tap,
        // followed by one tick every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (!agreeCheck.isChecked()) {
                    // While the agreement is unchecked, no request is sent and only the error line
                    // changes.
                    showError("");
                    break;
                }
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                presenter.login(getContext(), phone, code);
                break;
            case R.id.tv_send_code:
                // The countdown starts before the SMS request, so the button is locked right after
                // the tap. Nothing in this class ends the countdown early.
                startCountdown();
                presenter.sendSms(phoneInput.getText().toString());
                break;
        }
    }

    public final void setupAgreementText() {
        String agreeString = getResources().getString(R.string.login_agreement);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(agreeString);

        String userScreenPrivacy = getResources().getString(R.string.user_agreement_link);
        String userIosPrivacy = getResources().getString(R.string.privacy_link);
        // Built as in the password form: each link opens CommonWebViewActivity with its ApiConfig
        // URL in a DeliverData extra under the key "deliverData".
        ClickableSpan userIosPrivacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                DeliverData deliverData = new DeliverData();
                deliverData.setLinkUrl(ApiConfig.getPrivacyPolicyUrl());
                intent.putExtra("deliverData", deliverData);
                getContext().startActivity(intent);
            }
        };
        ClickableSpan userScreenPrivacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                DeliverData deliverData = new DeliverData();
                deliverData.setLinkUrl(ApiConfig.getAgreementUrl());
                intent.putExtra("deliverData", deliverData);
                getContext().startActivity(intent);
            }
        };
        // The spans cover 11 characters from the agreement link text and 6 from the privacy link
        // text, each found with indexOf in login_agreement.
        style.setSpan(userScreenPrivacyClick, agreeString.indexOf(userScreenPrivacy), agreeString.indexOf(userScreenPrivacy) + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(userIosPrivacyClick, agreeString.indexOf(userIosPrivacy), agreeString.indexOf(userIosPrivacy) + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int linkColor = getResources().getColor(R.color.link_color);
        ForegroundColorSpan userScreenPrivacyColor;
        ForegroundColorSpan userIosPrivacyColor;
        if (StringUtils.isNotBlank(brandColor)) {
            userScreenPrivacyColor = new ForegroundColorSpan(Color.parseColor(brandColor));
            userIosPrivacyColor = new ForegroundColorSpan(Color.parseColor(brandColor));
        } else {
            userScreenPrivacyColor = new ForegroundColorSpan(linkColor);
            userIosPrivacyColor = new ForegroundColorSpan(linkColor);
        }
        style.setSpan(userScreenPrivacyColor, agreeString.indexOf(userScreenPrivacy), agreeString.indexOf(userScreenPrivacy) + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(userIosPrivacyColor, agreeString.indexOf(userIosPrivacy), agreeString.indexOf(userIosPrivacy) + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(style);
        agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
        // ClickableSpan taps reach onClick only when the TextView has LinkMovementMethod; the
        // transparent highlight above keeps a tapped link from flashing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Each field is cancelled only if it is set and is then set to null, so later calls do nothing
     * until a new countdown starts. Called from the main thread only: on a new countdown, on the
     * final tick, on success and in onDestroyView.
     */
    public final void cancelTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

}
