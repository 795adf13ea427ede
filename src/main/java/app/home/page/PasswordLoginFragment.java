/*
 * Runs the password login form: phone and password fields, a show/hide password toggle, an
 * agreement checkbox with tappable agreement and privacy links, and a login button. initData binds
 * the views and loads the two field icons over the network without caching. initViews then applies
 * the stored theme colour, adds text watchers that keep login enabled only while both fields hold
 * text, and builds the agreement text. A login tap passes phone and password to
 * PasswordLoginPresenter, which reports back through showError or onLoginSuccess. The
 * passwordVisible field is shared by the toggle click and the password watcher.
 */
package app.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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
import app.presenter.PasswordLoginPresenter;
import app.ui.mvp.BaseFragment;
import app.util2.StringUtils;
import app.util2.UserPrefs;
import app.view.PasswordLoginView;

public class PasswordLoginFragment extends BaseFragment<PasswordLoginPresenter> implements PasswordLoginView, View.OnClickListener {
    public Button loginButton;
    public EditText phoneInput;
    public EditText passwordInput;
    public ImageView phoneIcon;
    public ImageView passwordIcon;
    public ImageView passwordToggleIcon;
    public TextView agreementText;
    public TextView errorText;
    public CheckBox agreeCheck;
    /**
     * Theme colour string read from UserPrefs in initViews. When it is blank, the default button
     * background and link colour stay.
     */
    public String brandColor;

    @Override
    public void initViews() {
        // Uses the fields bound in initData, so that must run first. brandColor is read here
        // before setupAgreementText, at the end of this method, uses it for the links.
        brandColor = UserPrefs.getInstance().getThemeColor();
        // The button background is cast to GradientDrawable and recoloured in place, so
        // btn_login's layout background must be one or the cast fails.
        if (StringUtils.isNotBlank(brandColor)) {
            ((GradientDrawable) rootView.findViewById(R.id.btn_login).getBackground()).setColor(Color.parseColor(brandColor));
        }

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login is enabled once the phone has at least one character and the password is
                // non-empty; clearing either field disables it again. The password watcher repeats
                // this test, so an edit in either field updates the button.
                if (phoneInput.getText().length() >= 1 && passwordInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneInput.getText().length() >= 1 && passwordInput.getText().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }

                // Each password edit shows the icon for the current passwordVisible state.
                if (passwordInput.getText().length() > 0) {
                    passwordToggleIcon.setVisibility(View.VISIBLE);
                    passwordToggleIcon.setImageResource(passwordVisible ? R.mipmap.eye_open : R.mipmap.eye_closed);
                } else {
                    passwordToggleIcon.setVisibility(View.GONE);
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
        passwordInput = rootView.findViewById(R.id.et_code);
        errorText = rootView.findViewById(R.id.tv_error);
        agreeCheck = rootView.findViewById(R.id.cb_agree);
        passwordToggleIcon = rootView.findViewById(R.id.iv_password_eye);
        passwordToggleIcon.setOnClickListener(this);
        phoneIcon = rootView.findViewById(R.id.iv_phone_icon);
        // skipMemoryCache together with DiskCacheStrategy.NONE makes Glide fetch the icon over the
        // network each time the view is built, with no cached copy.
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
        return R.layout.fragment_password_login;
    }

    @Override
    public PasswordLoginPresenter createPresenter() {
        return new PasswordLoginPresenter();
    }

    @Override
    public void showError(String error) {
        // The message stays in the error line until the next call replaces it.
        errorText.setText(error);
    }

    public final void setupAgreementText() {
        // The links are placed by searching the agreement string for each link text, so both link
        // strings must appear inside login_agreement.
        String agreeString = getResources().getString(R.string.login_agreement);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(agreeString);

        String userScreenPrivacy = getResources().getString(R.string.user_agreement_link);
        String userIosPrivacy = getResources().getString(R.string.privacy_link);
        // Both links open CommonWebViewActivity with a DeliverData that carries an ApiConfig URL
        // under the extra key "deliverData".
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
        // Each link span starts where its text is found and covers a fixed length: 11 characters
        // for the agreement link and 6 for the privacy link, whatever the link strings' real
        // lengths.
        style.setSpan(userScreenPrivacyClick, agreeString.indexOf(userScreenPrivacy), agreeString.indexOf(userScreenPrivacy) + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(userIosPrivacyClick, agreeString.indexOf(userIosPrivacy), agreeString.indexOf(userIosPrivacy) + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int linkColor = getResources().getColor(R.color.link_color);
        ForegroundColorSpan userScreenPrivacyColor;
        ForegroundColorSpan userIosPrivacyColor;
        // Separate colour span objects are made for each link because calling setSpan again with
        // the same object moves it rather than adding a second range.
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
        // A transparent highlight keeps a tapped link from flashing a background colour.
        agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
        // ClickableSpan taps reach onClick only when the TextView has LinkMovementMethod.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onLoginSuccess() {
        // Called by the presenter after a successful login; it opens MainActivity.
        startActivity(new Intent(getContext(), MainActivity.class));
    }

    /**
     * True while the password shows as plain text. It starts false to match the masked default.
     */
    public boolean passwordVisible = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // While the agreement is unchecked, no request is sent and only the error line
                // changes.
                if (!agreeCheck.isChecked()) {
                    showError("");
                    break;
                }
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Text is passed exactly as typed, without trimming.
                presenter.login(getContext(), phone, password);
                break;
            case R.id.iv_password_eye:
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plainly. The icon and flag change together, so the watcher picks the
                // matching icon on the next edit.
                if (passwordVisible) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggleIcon.setImageResource(R.mipmap.eye_closed);
                    passwordVisible = false;
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggleIcon.setImageResource(R.mipmap.eye_open);
                    passwordVisible = true;
                }
                break;
        }
    }
}
