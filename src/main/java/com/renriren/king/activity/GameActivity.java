package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.dialog.RewardLoadingDialog;
import com.renriren.king.log.LogUtils;
import com.renriren.king.notification.NotificationUtils;
import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.ConfigUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Map;

/**
 * The launcher and the game's host. It answers the game's bridge calls (CocosCallAndroid) and
 * hands each answer back to the game as a call on its AndroidCallCocos object.
 */
public class GameActivity extends Cocos2dxActivity implements CocosCallAndroid.IjsCallback {
    private static final String TAG = GameActivity.class.getSimpleName();

    private final CompositeDisposable disposables = new CompositeDisposable();
    private FrameLayout bannerContainer;
    private FrameLayout nativeContainer;
    private RewardLoadingDialog loadingDialog;
    private boolean gameLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CocosCallAndroid().setCallback(this);
        bannerContainer = addContainer(Gravity.BOTTOM);
        nativeContainer = addContainer(Gravity.CENTER);
        disposables.add(HRxBus.getInstance().toObservable("userInfo", String.class).subscribe(uid -> onLogin()));
        disposables.add(HRxBus.getInstance().toObservable("account", String.class).subscribe(this::onAccount));
        LogUtils.errorWithTag(TAG, "onCreate from = " + getIntent().getStringExtra("start_from"));
    }

    private FrameLayout addContainer(int gravity) {
        FrameLayout container = new FrameLayout(this);
        mFrameLayout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return container;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /** The game going to the background: the reward reminders, after the config's delay. */
    @Override
    protected void onStop() {
        super.onStop();
        NotificationUtils.sendNotificationDelayIfNeed("onStop");
    }

    /** Back asks the game for its exit dialog; the game answers through the exit callbacks. */
    @Override
    public void onBackPressed() {
        callGame("onBackPressed");
    }

    private void onLogin() {
        AppConfig.isLoggedOut = false;
        getUserInfo();
    }

    /** "logout" clears the user and tells the game; "login" asks for a new login. */
    private void onAccount(String action) {
        if ("login".equals(action)) {
            wxLogin();
            return;
        }
        AppConfig.isLoggedOut = true;
        for (String key : new String[]{"userInfo", "nickName", "uid", "token"}) {
            SPUtils.getInstance().put(key, "");
        }
        callGame("onLogout");
    }

    /** Runs AndroidCallCocos.function(args) in the game, each argument as a JSON literal. */
    private void callGame(String function, Object... args) {
        StringBuilder script = new StringBuilder("AndroidCallCocos.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i > 0 ? "," : "").append(GsonUtils.toJson(args[i]));
        }
        evalScript(script.append(')').toString());
    }

    private void evalScript(String script) {
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }

    public static void start(Context context, String from) {
        try {
            Intent intent = new Intent(context, GameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("start_from", from);
            context.startActivity(intent);
            LogUtils.errorWithTag(TAG, "startActivity from = " + from);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }

    @Override
    public void newInterstitialAdLoad(String adId) {
    }

    @Override
    public void interstitialAdLoad(String adId) {
    }

    @Override
    public void interstitialAdShow(String adId) {
    }

    @Override
    public void rewardedVideoAdLoad(String adId) {
    }

    @Override
    public void rewardedVideoAdShow(String adId) {
    }

    @Override
    public void nativeAdLoad(String adId) {
    }

    @Override
    public void nativeAdShow(String adId) {
    }

    @Override
    public void nativeAdClose() {
        runOnUiThread(() -> nativeContainer.removeAllViews());
    }

    @Override
    public void bannerAdLoad(String adId) {
    }

    @Override
    public void bannerAdClose() {
        runOnUiThread(() -> bannerContainer.removeAllViews());
    }

    @Override
    public void getUserInfo() {
        callGame("onUserInfo", SPUtils.getInstance().getString("userInfo", ""));
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new RewardLoadingDialog(this);
            }
            loadingDialog.show();
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.hide();
            }
        });
    }

    @Override
    public void wxLogin() {
    }

    @Override
    public void alipayLogin() {
    }

    @Override
    public void visitorLogin() {
    }

    /** Kept for the splash on the next start (SplashActivity reads it); not a number: 0, none. */
    @Override
    public void setSplashAdId(String adId) {
        int id = 0;
        try {
            id = Integer.parseInt(adId);
        } catch (NumberFormatException e) {
            LogUtils.errorWithTag(TAG, "setSplashAdId " + e);
        }
        SPUtils.getInstance().put("splashAdId", id);
    }

    @Override
    public void gameLoadProgress(int progress) {
        LogUtils.debug(TAG, "gameLoadProgress " + progress);
    }

    @Override
    public void gameLoadSuccess() {
        gameLoaded = true;
        ConfigUtils.getInstance().requestCommonConfig(this);
        AdReporter.reportEvent("report_game_load_success");
    }

    @Override
    public boolean checkLoadFinish() {
        return gameLoaded;
    }

    @Override
    public void openSettingPage(String json) {
    }

    /** reportValues: a JSON object of the event's params, or empty. */
    @Override
    public void report(String reportEvent, String reportValues) {
        Map<String, Object> params = TextUtils.isEmpty(reportValues) ? null : GsonUtils.fromJson(reportValues, Map.class);
        AdReporter.reportEventWithParams(reportEvent, params);
    }

    @Override
    public void attributionReport(int reportType, String reportValues) {
    }

    @Override
    public void openUrl(String url) {
    }

    @Override
    public void updateGameInfo(String gameInfo) {
        NotificationUtils.setGameInfo(GsonUtils.fromJson(gameInfo, GameInfoBean.class));
    }

    @Override
    public boolean isDebugMode() {
        return AppConfig.isDebugMode();
    }

    /** The game's answer to Back: finish true means no dialog was shown, so the game closes. */
    @Override
    public void showExitDialogCallback(boolean finish) {
        if (finish) {
            runOnUiThread(this::finish);
        }
    }

    @Override
    public void onClickExitDialogExit() {
        AdReporter.reportEvent("report_exit_dialog_exit");
        runOnUiThread(this::finish);
    }

    @Override
    public void onExitDialogCancel(int videoCount) {
        AdReporter.reportEventWithParams("report_exit_dialog_cancel", Collections.singletonMap("videoCount", videoCount));
    }

    @Override
    public void post(String url, String body, String params, String callbackFunction) {
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile. */
    @Override
    public int getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    @Override
    public void showAppInfo() {
    }
}
