/*
 * Shows a login dialog with WeChat and Alipay buttons that pass a login type to the LoginCallback
 * only once the agreement checkbox is ticked. An unticked tap instead wobbles the agreement tips
 * and opens a second-confirm layout, storing the requested type in mLoginType; pressing confirm
 * there ticks the box and sends that type. initView wires every listener, and the listeners read
 * fields such as mCheckBox and mSecondConfirmLayout only at click time, so those fields can be
 * looked up after the button listeners are set. Each user action is also reported through
 * AdReporter.
 */
package com.renriren.king.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.activity.WebViewActivity;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.UserLicenseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录弹窗
 */
public class LoginDialog extends Dialog {

    private static final String TAG = LoginDialog.class.getSimpleName();

    private View mWxLoginBtn, mAlipayLoginBtn, mCheckBoxLayout, mSecondConfirmLayout;
    private CheckBox mCheckBox;
    private TextView mTvCheckboxTips;
    private ImageView mIvClose;
    /**
     * Type requested by the last unticked button tap; the confirm handler reads it to decide which
     * type to send.
     */
    private int mLoginType;
    /**
     * May be null; every call site checks before invoking it. The dialog does not dismiss itself
     * after a callback, and within this class only the close icon calls dismiss.
     */
    private LoginCallback mILoginCallback;

    public LoginDialog(Context context, LoginCallback iLoginCallback) {
        // The NoAnimationDialog theme is applied here, and initWindow sets the same style as the
        // window animation.
        super(context, R.style.NoAnimationDialog);
        this.mILoginCallback = iLoginCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there needs the
        // inflated content.
        setContentView(R.layout.activity_wechat_login);
        initWindow();
        initView();
        AdReporter.reportEvent("report_login_dialog_show");
    }

    private void initView() {
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        mWxLoginBtn = findViewById(R.id.rl_wx_login_btn);
        if (mWxLoginBtn != null) {
            mWxLoginBtn.setOnClickListener(view -> {
                if (mCheckBox != null && mCheckBox.isChecked()) {
                    // Ticked: the callback receives AUTH_TYPE_REALNAME only when WeChat
                    // is installed. Otherwise just a toast and a report are shown.
                    if (AppUtils.isAppInstalled("com.tencent.mm")) {
                        if (mILoginCallback != null) {
                            mILoginCallback.onLoginTypeSelected(AppConfig.AUTH_TYPE_REALNAME);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("isChecked", String.valueOf(true));
                        map.put("isInstalled", String.valueOf(true));
                        AdReporter.reportEventWithParams("report_login_dialog_click_wechat", map);
                    } else {
                        ToastUtils.showShort("您还未安装微信！");
                        Map<String, String> map = new HashMap<>();
                        map.put("isInstalled", String.valueOf(false));
                        map.put("isChecked", String.valueOf(true));
                        AdReporter.reportEventWithParams("report_login_dialog_click_wechat", map);
                    }
                } else {
                    startUncheckedAnimation();
                    if (mSecondConfirmLayout != null) {
                        // Remember WeChat as the pending type so the confirm button can complete
                        // it after the user agrees.
                        mLoginType = AppConfig.AUTH_TYPE_REALNAME;
                        mSecondConfirmLayout.setVisibility(View.VISIBLE);
                        AdReporter.reportEvent("report_login_checked_dialog_show");
                    } else {
                        ToastUtils.showShort("请先勾选同意，才能通过支付宝登陆");
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("isChecked", String.valueOf(false));
                    AdReporter.reportEventWithParams("report_login_dialog_click_wechat", map);
                }
            });
        }

        mAlipayLoginBtn = findViewById(R.id.ll_alipay_login_btn);
        if (mAlipayLoginBtn != null) {
            mAlipayLoginBtn.setOnClickListener(view -> {
                if (mCheckBox != null && mCheckBox.isChecked()) {
                    if (mILoginCallback != null) {
                        mILoginCallback.onLoginTypeSelected(AppConfig.AUTH_TYPE_OPTIONAL);
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("isChecked", String.valueOf(true));
                    AdReporter.reportEventWithParams("report_login_checked_dialog_alipay", map);
                } else {
                    startUncheckedAnimation();
                    if (mSecondConfirmLayout != null) {
                        // Same flow as the WeChat button, but the pending type is
                        // AUTH_TYPE_OPTIONAL, and no show event is reported for the confirm
                        // layout.
                        mLoginType = AppConfig.AUTH_TYPE_OPTIONAL;
                        mSecondConfirmLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShort("请先勾选同意，才能通过支付宝登陆");
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("isChecked", String.valueOf(false));
                    AdReporter.reportEventWithParams("report_login_checked_dialog_alipay", map);
                }
            });
        }

        mCheckBox = findViewById(R.id.checkbox);
        if (mCheckBox != null)     {
            // Force every new dialog to start unticked, so agreement must be given each time the
            // dialog is created.
            mCheckBox.setChecked(false);
            // Tapping the surrounding layout toggles the box; this listener is only wired when the
            // checkbox exists.
            mCheckBoxLayout = findViewById(R.id.fl_checkbox);
            if (mCheckBoxLayout != null) {
                mCheckBoxLayout.setOnClickListener(view -> {
                    if (mCheckBox != null) mCheckBox.setChecked(!mCheckBox.isChecked());
                    AdReporter.reportEvent("report_login_checked_click");
                });
            }
        }

        mTvCheckboxTips = findViewById(R.id.tv_checkbox_tips);
        if (mTvCheckboxTips != null) {
            String tips = "登录代表同意《隐私政策》与《用户协议》";
            String agreementText = "《用户协议》";
            String privacyText = "《隐私政策》";

            UserLicenseManager manager = new UserLicenseManager(InitApp.getAppContext());
            // UserLicenseManager styles the two bracketed phrases inside the tips sentence; the
            // LinkMovementMethod below is what lets clickable spans in that text respond to taps.
            SpannableStringBuilder spannable = manager.buildAgreementText(tips, agreementText, privacyText);
            mTvCheckboxTips.setMovementMethod(LinkMovementMethod.getInstance());
            mTvCheckboxTips.setText(spannable);
        }

        mIvClose = findViewById(R.id.iv_close);
        if (mIvClose != null) {
            mIvClose.setOnClickListener((v) -> {
                dismiss();
            });
        }

        // Looked up after the button listeners that read it; this works because those listeners
        // only dereference it when clicked.
        mSecondConfirmLayout = findViewById(R.id.fl_second_confirm_layout);
        View secondConfirmCloseView = findViewById(R.id.iv_second_confirm_close);
        if (secondConfirmCloseView != null) {
            // Closing the confirm layout leaves the checkbox unticked and sends nothing, so
            // another button tap while unticked opens it again.
            secondConfirmCloseView.setOnClickListener((v) -> {
                if (mSecondConfirmLayout != null) {
                    mSecondConfirmLayout.setVisibility(View.GONE);
                }
                AdReporter.reportEvent("report_login_checked_dialog_click_cancel");
            });
        }

        View privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        if (privacyPolicyView != null) {
            privacyPolicyView.setOnClickListener((v) -> {
                WebViewActivity.start(getContext(), "http://static.example/html/privacy.html", true);
            });
        }

        View userAgreementView = findViewById(R.id.tv_user_agreement);
        if (userAgreementView != null) {
            userAgreementView.setOnClickListener((v) -> {
                WebViewActivity.start(getContext(), "http://static.example/html/agreement.html", true);
            });
        }

        View confirmView = findViewById(R.id.tv_confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener((v) -> {
                if (mSecondConfirmLayout != null) {
                    mSecondConfirmLayout.setVisibility(View.GONE);
                }
                // Ticking the box means later taps on either button skip the confirm layout and
                // call the callback directly.
                mCheckBox.setChecked(true);
                // Any pending type other than AUTH_TYPE_OPTIONAL falls through to
                // AUTH_TYPE_REALNAME.
                if (mLoginType == AppConfig.AUTH_TYPE_OPTIONAL) {
                    if (mILoginCallback != null) {
                        mILoginCallback.onLoginTypeSelected(AppConfig.AUTH_TYPE_OPTIONAL);
                    }
                } else {
                    if (mILoginCallback != null) {
                        mILoginCallback.onLoginTypeSelected(AppConfig.AUTH_TYPE_REALNAME);
                    }
                }
                AdReporter.reportEvent("report_login_checked_dialog_click_ok");
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key, on both press and release, keeps the dialog open; it closes only
        // through the close icon or a caller's dismiss.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initWindow() {
        try {
            // Exceptions while setting window animations are swallowed so a failure here never
            // stops onCreate.
            Window window = this.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.NoAnimationDialog);
            }
        } catch (Exception e) {

        }
    }

    private void startUncheckedAnimation() {
        // The wobble only runs on Android 6.0 (API 23) and later; older versions get only the
        // confirm layout or toast as a hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mTvCheckboxTips != null)  {
                try {
                    // Clearing first restarts the wobble cleanly when the user taps repeatedly.
                    mTvCheckboxTips.clearAnimation();
                    // CycleInterpolator(2f) maps time to sin(2π·2·t), between -1 and 1, so the 0
                    // to 4 degree range becomes a swing between -4 and +4 degrees around the
                    // view's centre, two full swings within the 500 ms.
                    Animation animation = new RotateAnimation(0.0f, 4.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setInterpolator(new CycleInterpolator(2f));
                    mTvCheckboxTips.startAnimation(animation);
                } catch (Exception e) {
                    LogUtils.debug(TAG,"startUncheckedAnimation Exception = " + e);
                }
            }
        }
    }

    /**
     * Receives AUTH_TYPE_REALNAME from the WeChat path and AUTH_TYPE_OPTIONAL from the Alipay
     * path, either directly or through the confirm button.
     */
    public interface LoginCallback {
        void onLoginTypeSelected(int loginType);
    }
}
