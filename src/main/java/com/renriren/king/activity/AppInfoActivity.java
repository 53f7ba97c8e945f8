/*
 * Shows a hidden diagnostics screen. Each edit of the password field is hashed with MD5Util, and
 * when the hash equals a fixed uppercase value the screen fills a text view with a report. The
 * report covers app version, channel, environment, attribution source, device brand and model,
 * IMEI, Android version, Android ID, OAID, SIM presence, signature name and build time. The
 * infoShown flag makes the unlock one-way for the life of the activity. getFinalChannel turns the
 * numeric channel code from ChannelUtils into a readable name for the report.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.ChannelUtils;
import com.renriren.king.utils.ConfigUtils;
import com.renriren.king.utils.SignatureUtil;
import com.vallaria.ad.utils.MD5Util;
import com.vallaria.yoyoplat.util.SystemUtil;

public class AppInfoActivity extends AppCompatActivity {
    private static final String TAG = AppInfoActivity.class.getSimpleName();

    private ImageView backButton;
    private EditText passwordInput;
    private TextView infoText;
    /**
     * Set by showAppInfo and never reset. Once the details are shown, the watcher skips hashing,
     * and later edits cannot clear the text.
     */
    private boolean infoShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        BarUtils.setStatusBarColor(this, Color.WHITE);
        BarUtils.setStatusBarLightMode(this, true);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackClick(v));
        }
        infoText = findViewById(R.id.tv_app_info);
        passwordInput = findViewById(R.id.et_password);
        if (passwordInput != null) {
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // the info is shown once the typed text matches the expected MD5
                    if (!infoShown) {
                        if (s != null) {
                            // String.equals is case-sensitive, so this matches only if MD5Util
                            // returns uppercase hex. The typed text is hashed exactly as entered,
                            // with no trimming.
                            if ("733D7BE2196FF70EFAF6913FC8BDCABF".equals(MD5Util.getMD5(s.toString()))) {
                                // The application context is what the SystemUtil and SignatureUtil
                                // lookups inside showAppInfo receive.
                                showAppInfo(getApplicationContext());
                            }
                        }
                    }
                }
            });
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can launch the screen. Launch failures
     * are logged, not thrown.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, AppInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.errorWithTag(TAG, "startActivity");
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }

    private void showAppInfo(Context context) {
        // The flag is set before the null check on infoText, so the unlock is used up even when
        // the text view is absent.
        infoShown = true;
        if (infoText != null) {
            StringBuilder appInfo = new StringBuilder();
            // Each entry ends with CRLF. The environment reads "测试" in debug mode and "正式"
            // otherwise. The build time comes from a string resource named client_build_time,
            // looked up by name at runtime. That resource must exist: getIdentifier returns 0 for
            // an unknown name, and getString(0) throws Resources.NotFoundException.
            appInfo.append("应用版本: ").append(AppUtils.getAppVersionName()).append("\r\n")
                    .append("渠道: ").append(getFinalChannel(ChannelUtils.getChannelType())).append("\r\n")
                    .append("环境: ").append(AppConfig.isDebugMode() ? "测试" : "正式").append("\r\n")
                    .append("归因类型: ").append(AdReporter.getAttributeSourceName(ConfigUtils.getInstance().getAttributeSource())).append("\r\n")
                    .append("品牌: ").append(Build.BRAND).append("\r\n")
                    .append("机型: ").append(Build.MODEL).append("\r\n")
                    .append("IMEI: ").append(SystemUtil.getIMEI(context)).append("\r\n")
                    .append("Android版本: ").append(Build.VERSION.RELEASE).append("\r\n")
                    .append("AndroidId: ").append(SystemUtil.getAndroidId(context)).append("\r\n")
                    .append("OAID: ").append(InitApp.getInstance().getOAID()).append("\r\n")
                    .append("是否有卡: ").append(SystemUtil.hasSimCard(context) ? "有sim卡" : "没sim卡").append("\r\n")
                    .append("签名Name: ").append(SignatureUtil.getSignatureName(context)).append("\r\n")
                    .append("打包时间: ").append(getResources().getString(context.getResources().getIdentifier("client_build_time", "string", getPackageName()))).append("\r\n");
            infoText.setText(appInfo.toString());
        }
    }

    /**
     * Maps channel codes to fixed names through a switch. Any code without a case falls through
     * and comes back as its decimal string, so 23, 25 and 0 return "23", "25" and "0".
     */
    public String getFinalChannel(int neededChannel) {
        // The default is set before the switch so unmatched codes still return a non-null value.
        String thirdPartySdkChannel = String.valueOf(neededChannel);
        switch (neededChannel) {
            case 1:
                thirdPartySdkChannel = "huawei";
                break;
            case 2:
                thirdPartySdkChannel = "xiaomi";
                break;
            case 3:
                thirdPartySdkChannel = "oppo";
                break;
            case 4:
                thirdPartySdkChannel = "vivo";
                break;
            case 5:
                thirdPartySdkChannel = "meizu";
                break;
            case 6:
                thirdPartySdkChannel = "appstore";
                break;
            case 7:
                thirdPartySdkChannel = "gionee";
                break;
            case 8:
                thirdPartySdkChannel = "qihu";
                break;
            case 9:
                thirdPartySdkChannel = "meizu_m";
                break;
            case 10:
                thirdPartySdkChannel = "nokia_m";
                break;
            case 11:
                thirdPartySdkChannel = "jl_m";
                break;
            case 12:
                thirdPartySdkChannel = "csj";
                break;
            case 13:
                thirdPartySdkChannel = "gdt";
                break;
            case 14:
                thirdPartySdkChannel = "jl_browser";
                break;
            case 15:
                thirdPartySdkChannel = "qqt";
                break;
            case 16:
                thirdPartySdkChannel = "adx";
                break;
            case 17:
                thirdPartySdkChannel = "vivo_1";
                break;
            case 18:
                thirdPartySdkChannel = "vivo_dsp";
                break;
            case 19:
                thirdPartySdkChannel = "oppo_1";
                break;
            case 20:
                thirdPartySdkChannel = "huawei_1";
                break;
            case 21:
                thirdPartySdkChannel = "vivo_0";
                break;
            case 22:
                thirdPartySdkChannel = "vivo_lm";
                break;
            case 24:
                thirdPartySdkChannel = "oppo_lm";
                break;
            case 30:
                thirdPartySdkChannel = "xiaomi_1";
                break;
            // Case order has no effect in a Java switch, so 26 placed after 30 still matches only
            // the value 26.
            case 26:
                thirdPartySdkChannel = "baidu";
                break;
            case 31:
                thirdPartySdkChannel = "oppo_dsp";
                break;
        }
        return thirdPartySdkChannel;
    }
}
