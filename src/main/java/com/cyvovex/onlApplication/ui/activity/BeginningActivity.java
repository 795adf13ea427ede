/*
 * Gates app start on the user's privacy consent. onCreate reads the stored agreement flag from
 * UserPrefs. If the flag is set, startWelcome sets up third-party SDKs and hands over to
 * WelcomeActivity. If not, showPrivacyDialog builds a dialog whose text carries two tappable
 * links, each opening CommonWebViewActivity with the agreement or policy URL. The agree button
 * stores the flag and then calls startWelcome, and the refuse button ends the process, so SDK
 * setup runs only after consent exists.
 */
package com.cyvovex.onlApplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvovex.onlApplication.AppApplication;
import com.cyvovex.onlApplication.R;
import com.cyvovex.onlApplication.entity.DeliverData;

import app.config.ApiConfig;
import app.util2.UserPrefs;

/**
 * 启动页
 */
public class BeginningActivity extends AppCompatActivity {

    /**
     * Assigned in showPrivacyDialog just before show(). The button listeners can only fire on a
     * shown dialog, so they find it non-null.
     */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginning);

        if (UserPrefs.getInstance().isAgree()) {
            startWelcome();
        }
        else {
            showPrivacyDialog(this);
        }
    }

    public final void startWelcome() {
        // Runs only after consent, either stored on an earlier launch or just given by the agree
        // button, and before the next screen starts.
        AppApplication.initThirdPartySdks();
        startActivity(new Intent(this, WelcomeActivity.class));
        // Finishing removes this screen from the back stack, so pressing back on the welcome
        // screen doesn't return here.
        finish();
    }

    public final void showPrivacyDialog(final Context context) {
        // Inflated with a null parent because the dialog builder attaches it later as its content
        // view.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        //标题
        ((TextView)view.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.user_agreement_tip));
        TextView tvPrivacy = view.findViewById(R.id.tv_privacy);
        String privacyStr = getResources().getString(R.string.privacy);
        //用户协议
        String userAgreementStr = getResources().getString(R.string.user_agreement_bracked);
        //隐私政策
        String privacyPolicyStr = getResources().getString(R.string.privacy_policy_bracked);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(privacyStr);
        // The URL travels inside a DeliverData extra under the key "deliverData", which is the key
        // CommonWebViewActivity reads it back from.
        ClickableSpan userAgreementClickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //点击用户协议后的操作
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                DeliverData deliverData = new DeliverData();
                deliverData.setLinkUrl(ApiConfig.getUserAgreementUrl());
                intent.putExtra("deliverData", deliverData);
                context.startActivity(intent);
            }
        };
        ClickableSpan privacyPolicyClickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //点击隐私政策后的操作
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                DeliverData deliverData = new DeliverData();
                deliverData.setLinkUrl(ApiConfig.getPrivacyPolicyUrl());
                intent.putExtra("deliverData", deliverData);
                context.startActivity(intent);
            }
        };

        //高亮的链接文字长度固定为6个字符
        style.setSpan(userAgreementClickable, privacyStr.indexOf(userAgreementStr), privacyStr.indexOf(userAgreementStr) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link span starts where its bracketed string first appears in the full text and
        // covers exactly six characters. For example, a match at index 12 spans 12 to 18, end
        // exclusive, so characters 12–17 are tappable. The color spans below reuse the same
        // ranges.
        style.setSpan(privacyPolicyClickable, privacyStr.indexOf(privacyPolicyStr), privacyStr.indexOf(privacyPolicyStr) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置 ForegroundColorSpan 改变文字颜色
        ForegroundColorSpan foregroundColorSpanYellow = new ForegroundColorSpan(getResources().getColor(R.color.noticeYellow));
        ForegroundColorSpan privacyPolicyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.noticeYellow));
        style.setSpan(foregroundColorSpanYellow, privacyStr.indexOf(userAgreementStr), privacyStr.indexOf(userAgreementStr) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacyPolicyColorSpan, privacyStr.indexOf(privacyPolicyStr), privacyStr.indexOf(privacyPolicyStr) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(style);
        // A transparent highlight keeps a tapped link from getting a colored press background. The
        // LinkMovementMethod set next is what routes taps to the ClickableSpans at all.
        tvPrivacy.setHighlightColor(getResources().getColor(R.color.transparent));     //设置点击后的颜色为透明
        // 开始响应点击事件
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        //不同意
        Button btnRefuse = view.findViewById(R.id.tv_refuse);
        //同意
        Button btnAgree = view.findViewById(R.id.btn_sure);

        //不同意
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    BeginningActivity.this.finish();
                    // Ends the whole process after finishing, so the app cannot go on without
                    // consent.
                    System.exit(0);
                }
            }
        });

        //同意
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    // Stored before startWelcome so the next launch skips the dialog and goes
                    // straight to the welcome screen.
                    UserPrefs.getInstance().setAgree(true);
                    startWelcome();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.setView(view).create();
        //取消返回键退出
        dialog.setCancelable(false);
        // Cancel is disabled, so the back key and outside taps leave the dialog up and only the
        // two buttons can close it.
        dialog.show();
        // Clears the window's default background after show, letting the inflated layout's own
        // background show through.
        dialog.getWindow().getDecorView().setBackground(null);
    }

}
