/*
 * Builds the settings screen: fills the user id, avatar and nickname from intent extras, and wires
 * each row to a handler that opens a web page or another activity, logs out, or checks for an
 * update. setupViews runs from both onCreate and onNewIntent, so a reused instance is refreshed
 * from whatever intent last reached it. The update row starts an AppVersionPresenter check, and
 * the presenter reports back through checkVersionStatus. That callback stores the newest version
 * code under "new_version_code" in SPUtils. It then either shows a single reused UpdatePopup or a
 * "latest version" toast. requestStartTime links the click to the callback, so the toast appears
 * no sooner than two seconds after the tap.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.renriren.king.R;
import com.renriren.king.bean.UpdateBean;
import com.renriren.king.bean.UserIdBean;
import com.renriren.king.bean.UserInfoBean;
import com.renriren.king.log.LogUtils;
import com.renriren.king.update.UpdatePopup;
import com.renriren.king.utils.ClickGuard;
import com.renriren.king.utils.NetworkUtil;
import com.renriren.king.utils.UrlOpener;
import com.renriren.king.version.AppVersionPresenter;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.vallaria.ad.utils.StringUtil;

public class SettingActivity extends AppCompatActivity implements AppVersionPresenter.VersionCheckCallback{


    private static final String TAG = SettingActivity.class.getSimpleName();

    private ImageView backView;
    private ViewGroup userAgreementLayout;
    private ViewGroup privacyLayout;
    private ViewGroup adSettingLayout;
    private ViewGroup aboutLayout;
    private ViewGroup helpLayout;


    private View updateLayout;

    private long requestStartTime;

    private boolean checkingVersion = false;
    /**
     * Shortest time, in milliseconds, between tapping the update row and the "latest version"
     * toast; 1000 * 2 is 2000 ms.
     */
    private final long toastDelayMs = 1000 * 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        setupViews(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setupViews(intent);

    }
    /**
     * Reads both beans from the given intent rather than getIntent(), so onNewIntent can pass the
     * new intent before setIntent is ever called. Each lookup is wrapped separately, so a bad or
     * mis-typed extra only logs and leaves that bean null.
     */
    private void setupViews(Intent intent) {
        UserIdBean userIdBean = null;
        try {
            userIdBean = (UserIdBean) intent.getSerializableExtra("userIdBean");
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "userIdBean " + "Exception : " + e);
        }
        LogUtils.errorWithTag(TAG, "userIdBean " + "= " + userIdBean);

        // A display id of 0 counts as absent, so the TextView keeps the layout's own text.
        if (userIdBean != null && userIdBean.getDisplayUserId()  != 0) {
            TextView displayTv = findViewById(R.id.tv_id);
            if (displayTv != null) {
                displayTv.setText(String.valueOf(userIdBean.getDisplayUserId()));
            }
        }

        UserInfoBean wxUserInfo = null;
        try {
            wxUserInfo = (UserInfoBean) intent.getSerializableExtra("wxUserInfo");
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "UserInfoBean " + "Exception : " + e);
        }
        LogUtils.errorWithTag(TAG, "UserInfoBean " + "= " + wxUserInfo);


        backView = findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(this::onBackClick);
        }

        // With no user info, the nickname falls back to a fixed placeholder string. When user info
        // exists but its nickname is empty, the layout's default text is kept instead.
        if (wxUserInfo != null) {
            if (!TextUtils.isEmpty(wxUserInfo.getHeadimgurl())) {
                ImageView imageView = findViewById(R.id.iv_icon);
                if (imageView != null) {
                    Glide.with(this).load(wxUserInfo.getHeadimgurl()).into(imageView);
                }
            }
            if (!TextUtils.isEmpty(wxUserInfo.getNickname())) {

                TextView nameView = findViewById(R.id.tv_nick_name);
                if (nameView != null) {
                    nameView.setText(wxUserInfo.getNickname());
                }
            }
        } else {
            TextView nameView = findViewById(R.id.tv_nick_name);
            if (nameView != null) {
                nameView.setText("游客");
            }
        }

        userAgreementLayout = findViewById(R.id.ll_yhxy);
        if (userAgreementLayout != null) {
            userAgreementLayout.setOnClickListener(this::onUserAgreementClick);
        }

        privacyLayout = findViewById(R.id.ll_ystk);
        if (privacyLayout != null) {
            privacyLayout.setOnClickListener(this::onPrivacyClick);
        }

        adSettingLayout = findViewById(R.id.ll_gxhtj);
        if (adSettingLayout != null) {
            adSettingLayout.setOnClickListener(this::onAdSettingClick);
        }

        aboutLayout = findViewById(R.id.ll_about);
        if (aboutLayout != null) {
            aboutLayout.setOnClickListener(this::onAboutClick);
        }

        helpLayout = findViewById(R.id.ll_help);
        if (helpLayout != null) {
            helpLayout.setOnClickListener(this::onHelpClick);
        }

        View logoutTv = findViewById(R.id.tv_logout);
        if (logoutTv != null) {
            logoutTv.setOnClickListener(this::onLogoutClick);
        }

        View accountCenterLayout = findViewById(R.id.ll_zhzx);
        if (accountCenterLayout != null) {
            // userIdBean and wxUserInfo are assigned more than once above, so they are not
            // effectively final; these copies let the lambda capture them.
            UserIdBean tUserIdBean = userIdBean;
            UserInfoBean tWxUserInfo = wxUserInfo;
            accountCenterLayout.setOnClickListener((v)->onAccountCenterClick(tUserIdBean,tWxUserInfo,v));
        }

        updateLayout = findViewById(R.id.ll_update);
        if (updateLayout != null) {
            updateLayout.setOnClickListener(this::onUpdateClick);
        }
    }

    private void onBackClick(View v) {
        finish();

    }

    private void onUserAgreementClick(View v) {
        String agreementUrl = "http://static.app-static.example/flower_farm/html/FlowerFarm_agreement.html";
        WebViewActivity.start(getApplicationContext(), agreementUrl, true);
    }

    private void onPrivacyClick(View v) {
        String privacyUrl = "http://static.app-static.example/flower_farm/html/FlowerFarm_privacy.html";
        WebViewActivity.start(getApplicationContext(), privacyUrl, true);
    }

    private void onAdSettingClick(View v) {
        AdSettingActivity.start(getApplicationContext());
    }

    private void onAboutClick(View v) {
        AboutActivity.start(getApplicationContext());
    }

    private void onHelpClick(View v) {
        String helpUrl = "https://help.app-help.example/html/help_center/index.html#/help_center/";
        WebViewActivity.start(getApplicationContext(), helpUrl, true);
    }

    /**
     * Clears the stored "userInfo" and returns RESULT_OK to the caller, which only sees this if it
     * launched the screen for a result. The "test" extra carries no other data.
     */
    private void onLogoutClick(View v) {
        SPUtils.getInstance().put("userInfo","");

        Intent intent = new Intent();
        intent.putExtra("test","ttt");
        setResult(RESULT_OK,intent);
        LogUtils.debug(TAG, "onActivityResult RESULT_OK");

        finish();
    }

    /**
     * Both ids are required: a non-null bean with a non-zero user id, and user info with a
     * non-empty openid. If either is missing, a not-logged-in toast appears and LogOffActivity is
     * not opened.
     */
    private void onAccountCenterClick(UserIdBean userIdBean, UserInfoBean wxUserInfo,View v) {
        if (userIdBean == null || userIdBean.getUserId() == 0 || wxUserInfo == null || TextUtils.isEmpty(wxUserInfo.getOpenid())) {
            ToastUtils.showShort("您还未登录");
            return;
        }

        LogOffActivity.start(getApplicationContext(), userIdBean.getUserId(), wxUserInfo.getOpenid()); }

    private void onUpdateClick(View v) {
        // Returns at once when ClickGuard rejects the click, before any network check or request.
        if (!ClickGuard.isAllowed()) {
            return;
        }


        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showShort(R.string.no_network_no_content_tips);
            return;
          }

        // The timestamp is taken just before the request, so checkVersionStatus can measure how
        // long the check took. A new presenter is created per click, and showToast is passed as
        // true.
        requestStartTime = System.currentTimeMillis();
        checkingVersion = true;
        new AppVersionPresenter(getApplicationContext(), this).checkVersion(getApplicationContext(), true);
    }

    /**
     * Passes only the user info extra. When started through here, setupViews finds no
     * "userIdBean", so the id row keeps its default and the account center shows the not-logged-in
     * toast. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application context
     * start this screen. Failures are logged, not rethrown.
     */
    public static void start(Context context, UserInfoBean wxUserInfo) {
        try {
            Intent intent = new Intent(context,SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("wxUserInfo",wxUserInfo);
            context.startActivity(intent);
            LogUtils.errorWithTag(TAG, "startActivity UserInfoBean = " + wxUserInfo);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }

    }

    /**
     * Passed to UpdatePopup as its callback that does nothing.
     */
    private static void noOp() {
    }

    @Override
    public void checkVersionStatus(final boolean hasUpdate, final UpdateBean.UpdateInfo updateBean, final long versionCode, final String msg, final boolean showToast) {
        checkingVersion = false;
        LogUtils.errorWithTag(TAG, "checkVersionStatus status = " + hasUpdate +", updateBean = " + updateBean);

        if (hasUpdate) {
            SPUtils.getInstance().put("new_version_code", updateBean != null ? updateBean.getVersionCode() : 0L);
            if (!isDestroyed() && showToast) {
                boolean isForce = updateBean.getIsForce() == 1;


                // The popup is built only once per activity and then reused, so the version name,
                // log text and force flag from the first update response stay in place on later
                // checks.
                if (updateDialog == null) {
                    final boolean tForce = isForce;
                    String updateLog = StringUtil.notNull(updateBean.getUpdateLog(), "使用最新版本  追求极致体验");
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    updateDialog = new UpdatePopup(this, updateBean.getVersionName(),
                            updateLog,
                            metrics.widthPixels,
                            SettingActivity::noOp,
                            new UpdatePopup.UpdateDialogListener() {
                                @Override
                                public void onConfirmWithViews(TextView titleView, View lineView) {
                                    String updateUrl = updateBean.getDownloadUrl();
                                    boolean networkUpdate = URLUtil.isNetworkUrl(updateUrl);
                                    if (networkUpdate) {
                                        startService(new Intent(getApplicationContext(), DownLoadNormalService.class)
                                                .putExtra("apk", updateBean.getDownloadUrl())
                                                .putExtra("packname", getPackageName()));
                                    } else {
                                        UrlOpener.openUrl(getApplicationContext(), updateUrl);
                                    }
                                    if (!tForce) {
                                        updateDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onConfirm() {
                                    startService(new Intent(getApplicationContext(), DownLoadNormalService.class)
                                            .putExtra("apk", updateBean.getDownloadUrl())
                                            .putExtra("packname", getPackageName()));
                                }
                            },
                            isForce);
                }
                // Cancels any toast that is showing before the popup appears.
                ToastUtils.cancel();
                updateDialog.setClippingEnabled(false);
                updateDialog.show();
            }
        } else {
            // No update: the stored version code is reset to 0.
            SPUtils.getInstance().put("new_version_code", 0L);
            if (!isDestroyed()) {
                // Delay needed to reach two seconds after the tap. For example, a reply after 500
                // ms gives 2000 - 500 = 1500, so the toast is posted 1500 ms later. A reply after
                // 2500 ms gives -500, which fails the > 0 test and shows the toast at once. An
                // elapsed time of 0 gives exactly 2000, which fails the < toastDelayMs test and
                // also shows it at once.
                long minExpiredTime = toastDelayMs - (System.currentTimeMillis() - requestStartTime);
                if (showToast) {
                    if (updateLayout != null && minExpiredTime > 0 && minExpiredTime < toastDelayMs) {
                        updateLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort( R.string.settings_latest_version);
                            }
                        }, minExpiredTime);
                    } else {
                        ToastUtils.showShort(R.string.settings_latest_version);
                    }
                }
            }
        }}
    private UpdatePopup updateDialog;


}
