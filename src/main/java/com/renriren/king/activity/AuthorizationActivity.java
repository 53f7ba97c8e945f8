/*
 * Presents the consent screen and reports each view and choice through AdReporter. Agreeing stores
 * the authorization flag, runs InitApp.init(true), reports attribution action 100105 and closes
 * the screen. Cancelling reports the choice and kills the process. While the screen exists it is
 * registered with HomeKeyManager so Home presses are reported. Back is reported but swallowed, so
 * the only ways out are the two buttons.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.attribution.AttributionHelper;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.HomeKeyManager;
import com.renriren.king.utils.HomeKeyReceiver;
import com.renriren.king.utils.UserLicenseManager;

import java.util.HashMap;
import java.util.Map;

public class AuthorizationActivity extends AppCompatActivity implements HomeKeyReceiver.HomeKeyListener {
    private static final String TAG = AuthorizationActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        initViews();
        AdReporter.reportEvent("report_permission_page_show");
    }

    private void initViews() {
        View cancelView = findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> onCancelClick(v));
        }
        View agreeView = findViewById(R.id.tv_ok);
        if (agreeView != null) {
            agreeView.setOnClickListener(v -> onAgreeClick(v));
        }
        TextView agreementTextView3 = findViewById(R.id.tv_text3);
        if (agreementTextView3 != null) {
            UserLicenseManager userLicenseManager = new UserLicenseManager(getApplication());
            String text3 = "3.您可查看完整版《隐私政策》与《用户协议》";
            String agreementText = "《用户协议》";
            String privacyText = "《隐私政策》";
            // The movement method set below is what lets clickable spans in the returned text
            // respond to taps.
            SpannableStringBuilder agreement3 = userLicenseManager.buildAgreementText(text3, agreementText, privacyText);
            agreementTextView3.setMovementMethod(LinkMovementMethod.getInstance());
            agreementTextView3.setText(agreement3);
        }

        // This registration is paired with removeListener in onDestroy, and the two calls must
        // stay matched.
        HomeKeyManager.getInstance().addListener(this);
    }

    private static void onCancelClick(View v) {
        Map<String, String> cancelMap = new HashMap<>();
        cancelMap.put("click_type", "取消");
        AdReporter.reportEventWithParams("report_permission_page_click", cancelMap);
        // The click report comes first because nothing after killProcess is guaranteed to run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void onAgreeClick(View v) {
        Map<String, String> okMap = new HashMap<>();
        okMap.put("click_type", "同意");
        AdReporter.reportEventWithParams("report_permission_page_click", okMap);
        // Steps run in a fixed order: store consent, then initialise with init(true), then report
        // attribution, then close.
        AppConfig.setAuthorization(true);
        InitApp.getInstance().init(true);
        AttributionHelper.reportAction(this, 100105);
        finish();
    }

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, AuthorizationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.errorWithTag(TAG, "startActivity");
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }

    @Override
    public void onBackPressed() {
        AdReporter.reportEvent("report_permission_dialog_click_back");
    }

    @Override
    public void finish() {
        super.finish();

        // Passing 0 for both animations removes the close transition on every path that calls
        // finish, including the agree button.
        overridePendingTransition(0, 0); // close activity no anim
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    public void onClickHomeKey() {
        AdReporter.reportEvent("report_permission_dialog_click_home");
    }
}
