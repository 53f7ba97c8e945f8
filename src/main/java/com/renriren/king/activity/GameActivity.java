/*
 * Hosts the game and serves as its bridge callback. onCreate stacks banner and native ad
 * containers over the game view and subscribes to the bus events for login and account changes.
 * Bridge methods that touch views move onto the UI thread with runOnUiThread. Each answer to the
 * game goes through callGame or evalScript, which run the script on the GL thread. Network work
 * runs on the RxJava I/O scheduler, and its subscriptions, like the bus ones, are held in one
 * CompositeDisposable that is disposed in onDestroy.
 */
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

import com.alipay.sdk.app.OpenAuthTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.InitApp;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.ad.AdRequestManager;
import com.renriren.king.antifraud.AntiFraudManager;
import com.renriren.king.attribution.AttributionHelper;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.bean.AdConfigBean;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.bean.LoginBean;
import com.renriren.king.bean.LoginResp;
import com.renriren.king.bean.UserIdBean;
import com.renriren.king.bean.UserInfoBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.dialog.LoginDialog;
import com.renriren.king.dialog.RewardLoadingDialog;
import com.renriren.king.log.LogUtils;
import com.renriren.king.network.ApiService;
import com.renriren.king.network.HttpClient;
import com.renriren.king.notification.NotificationUtils;
import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.ConfigUtils;
import com.renriren.king.utils.UrlOpener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The launcher and the game's host. It answers the game's bridge calls (CocosCallAndroid) and
 * hands each answer back to the game as a call on its AndroidCallCocos object.
 */
public class GameActivity extends Cocos2dxActivity implements CocosCallAndroid.IjsCallback {
    private static final String TAG = GameActivity.class.getSimpleName();
    /**
     * Request code for SettingActivity; a RESULT_OK reply for it is treated as a logout.
     */
    private static final int REQUEST_SETTING = 1;

    /**
     * Holds the bus, login, config and post subscriptions so onDestroy can cut them all at once,
     * and no late reply then reaches a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Banner ads sit at the bottom and native ads in the centre, each full width and only as tall
     * as its content.
     */
    private FrameLayout bannerContainer;
    private FrameLayout nativeContainer;
    private RewardLoadingDialog loadingDialog;
    private LoginDialog loginDialog;
    /**
     * Set by gameLoadSuccess and read by checkLoadFinish.
     */
    private boolean gameLoaded;
    /**
     * Not saved in instance state, so a recreated activity shows the splash again.
     */
    private boolean splashShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to CocosCallAndroid as its IjsCallback.
        new CocosCallAndroid().setCallback(this);
        bannerContainer = addContainer(Gravity.BOTTOM);
        nativeContainer = addContainer(Gravity.CENTER);
        // onLoginResponse posts "userInfo" after it stores the user, so this subscription sends
        // the stored profile to the game; the subscription has no observeOn and runs on the
        // posting thread.
        disposables.add(HRxBus.getInstance().toObservable("userInfo", String.class).subscribe(uid -> onLogin()));
        // An "account" value of "login" asks for a login; any other value logs the user out.
        disposables.add(HRxBus.getInstance().toObservable("account", String.class).subscribe(this::onAccount));
        LogUtils.errorWithTag(TAG, "onCreate from = " + getIntent().getStringExtra("start_from"));
    }

    private FrameLayout addContainer(int gravity) {
        FrameLayout container = new FrameLayout(this);
        // FrameLayout draws later children on top, so containers added here appear above the game
        // view already in mFrameLayout.
        mFrameLayout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return container;
    }

    /** Consent first; once given, the splash covers the game (once). */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so until consent is given each return here reopens the consent
        // screen.
        if (!AppConfig.isAuthorization()) {
            AuthorizationActivity.start(this);
        } else if (!splashShown) {
            // The flag is set before the splash starts, so the resume that follows the splash's
            // return does not launch it again.
            splashShown = true;
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    private static ApiService api() {
        // Builds a new ApiService proxy on each call.
        return HttpClient.getRetrofit().create(ApiService.class);
    }

    /** The common params and extra ("&k=v..."), NativeLib-encoded for the "sign" query value. */
    private String sign(String extra) {
        // extra must start with "&" to join the default params, for example sign("&code=" +
        // authCode); callers pass "" when there is nothing to add.
        return BasePresenter.encryptParams(BasePresenter.getDefaultStringParams(this).append(extra), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the settings screen counts as a logout; Back or any other result
        // changes nothing.
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
            onAccount("logout");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending network replies and bus events, so none of them calls into the
        // game after teardown.
        disposables.dispose();
    }

    /** The app going to the background (no screen of its own in front): the reward reminders. */
    @Override
    protected void onStop() {
        super.onStop();
        // getCurrentActivity is tracked by the lifecycle callbacks that InitApp registers, so
        // another of the app's screens in front suppresses the reminder.
        if (ActivityManager.getInstance().getCurrentActivity() == this) {
            NotificationUtils.sendNotificationDelayIfNeed("onStop");
        }
    }

    /** Back asks the game for its exit dialog; the game answers through the exit callbacks. */
    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the activity by itself; only
        // showExitDialogCallback(true) or onClickExitDialogExit finish it.
        callGame("onBackPressed");
    }

    private void onLogin() {
        // Clears the logout flag before the stored profile goes to the game.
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
        // Empties the same four keys that onLoginResponse fills, so a later getUserInfo sends the
        // game an empty userInfo.
        for (String key : new String[]{"userInfo", "nickName", "uid", "token"}) {
            SPUtils.getInstance().put(key, "");
        }
        callGame("onLogout");
    }

    /** Runs AndroidCallCocos.function(args) in the game, each argument as a JSON literal. */
    private void callGame(String function, Object... args) {
        // Example: callGame("onAdEvent", 3, 1001, "show", "") builds
        // AndroidCallCocos.onAdEvent(3,1001,"show",""), with each string quoted and escaped by
        // Gson.
        StringBuilder script = new StringBuilder("AndroidCallCocos.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i > 0 ? "," : "").append(GsonUtils.toJson(args[i]));
        }
        evalScript(script.append(')').toString());
    }

    private void evalScript(String script) {
        // evalString runs on the game's GL thread, whatever thread the caller is on.
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }

    public static void start(Context context, String from) {
        try {
            Intent intent = new Intent(context, GameActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance and finishes the screens above
            // it. The new intent is not applied through setIntent, so the onCreate log keeps the
            // first launch's start_from.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("start_from", from);
            context.startActivity(intent);
            LogUtils.errorWithTag(TAG, "startActivity from = " + from);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }

    /** A new interstitial, shown once loaded. */
    @Override
    public void newInterstitialAdLoad(String adId) {
        // Load-only bridge calls pass show false and show calls pass true. Rewarded video uses
        // type 6 for both load and show, and native uses type 2 for both.
        loadAd(adId, 5, true);
    }

    /** Preloads an interstitial: kept as type 3 for interstitialAdShow. */
    @Override
    public void interstitialAdLoad(String adId) {
        loadAd(adId, 4, false);
    }

    @Override
    public void interstitialAdShow(String adId) {
        loadAd(adId, 3, true);
    }

    @Override
    public void rewardedVideoAdLoad(String adId) {
        loadAd(adId, 6, false);
    }

    @Override
    public void rewardedVideoAdShow(String adId) {
        loadAd(adId, 6, true);
    }

    @Override
    public void nativeAdLoad(String adId) {
        loadAd(adId, 2, false);
    }

    @Override
    public void nativeAdShow(String adId) {
        loadAd(adId, 2, true);
    }

    @Override
    public void nativeAdClose() {
        // Emptying the container takes the shown native ad off screen; the bridge call is moved to
        // the UI thread because it touches views.
        runOnUiThread(() -> nativeContainer.removeAllViews());
    }

    @Override
    public void bannerAdLoad(String adId) {
        loadAd(adId, 7, false);
    }

    @Override
    public void bannerAdClose() {
        runOnUiThread(() -> bannerContainer.removeAllViews());
    }

    /**
     * adJson: the ad's AdConfigBean as JSON. A cached ad is used when there is one (see
     * AdRequestManager); with show, the loaded ad is put on screen. Each event goes to the game
     * as onAdEvent(adType, adId, event, message).
     */
    private void loadAd(String adJson, int adType, boolean show) {
        // Despite the callers' parameter name, the string is the ad's config JSON.
        AdConfigBean bean = GsonUtils.fromJson(adJson, AdConfigBean.class);
        runOnUiThread(() -> AdRequestManager.loadAd(this, bean, adType, 0, bannerContainer, new AdRequestManager.AdCallback() {
            // Request-start and prepare events are not forwarded to the game.
            @Override
            public void onAdRequestStarted(SdkInfo sdkInfo, int isPreload, int channel, int adId, int adType) {
            }

            @Override
            public void onAdPrepared(int adId, int adType, boolean isCached) {
            }

            @Override
            public void onAdLoaded(boolean isSuccess, List<YoYoAd> ads, SdkInfo sdkInfo, String errMsg, long costTime, int adId, int adType) {
                // A failure carries errMsg as the message, and a success carries an empty one.
                callGame("onAdEvent", adType, adId, isSuccess ? "loaded" : "fail", isSuccess ? "" : errMsg);
                if (isSuccess && show && ads != null) {
                    // Only the first returned ad is shown, and it always goes into
                    // nativeContainer.
                    ads.get(0).show(GameActivity.this, nativeContainer);
                }
            }

            @Override
            public void onAdShown(SdkInfo sdkInfo, int channel, long costTime, int adId, int adType) {
                callGame("onAdEvent", adType, adId, "show", "");
            }

            @Override
            public void onAdClicked(SdkInfo sdkInfo, int adId, int adType) {
                callGame("onAdEvent", adType, adId, "click", "");
            }

            @Override
            public void onAdDismissed(SdkInfo sdkInfo, int channel, int adId, int adType) {
                callGame("onAdEvent", adType, adId, "close", "");
            }

            @Override
            public void onAdRewardVerified(SdkInfo sdkInfo, int channel, int adId, int adType) {
                callGame("onAdEvent", adType, adId, "reward", "");
            }
        }));
    }

    @Override
    public void getUserInfo() {
        // The stored JSON is sent as a string literal, so the game receives text that it must
        // parse itself; after a logout the text is empty.
        callGame("onUserInfo", SPUtils.getInstance().getString("userInfo", ""));
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            // The dialog is created on first use and then reused; hide keeps it for the next show.
            if (loadingDialog == null) {
                loadingDialog = new RewardLoadingDialog(this);
            }
            loadingDialog.show();
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            // The null check covers a hideLoading that comes before any showLoading.
            if (loadingDialog != null) {
                loadingDialog.hide();
            }
        });
    }

    @Override
    public void wxLogin() {
        // Both login calls open the same dialog, and the choice made there decides the login path.
        runOnUiThread(this::showLoginDialog);
    }

    @Override
    public void alipayLogin() {
        runOnUiThread(this::showLoginDialog);
    }

    @Override
    public void visitorLogin() {
        // A guest login skips the dialog and signs only the default params.
        serverLogin(api().visitorLogin(sign(""), "2"), "游客");
    }

    private void showLoginDialog() {
        // Each call makes a new dialog and replaces the field, so onLoginTypeSelected dismisses
        // the latest one.
        loginDialog = new LoginDialog(this, this::onLoginTypeSelected);
        loginDialog.show();
    }

    /**
     * WeChat: the auth request, answered in WXEntryActivity. Alipay: the SDK's account
     * authorisation; its auth code is bound on the server, its failures tell the game.
     */
    private void onLoginTypeSelected(int loginType) {
        loginDialog.dismiss();
        // AUTH_TYPE_OPTIONAL selects the Alipay path; any other choice sends the WeChat auth
        // request.
        if (loginType == AppConfig.AUTH_TYPE_OPTIONAL) {
            Map<String, String> params = Collections.singletonMap("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id="
                    + AppConfig.ALIPAY_APP_ID + "&scope=auth_user&state=init");
            new OpenAuthTask(this).execute(AppConfig.ALIPAY_SCHEME, OpenAuthTask.BizType.AccountAuth, params, (code, memo, result) -> {
                if (code == OpenAuthTask.OK) {
                    // The auth_code from the SDK's result is appended to the signed params for the
                    // bind request; any non-OK code reports memo as the error.
                    serverLogin(api().bindAliPay(sign("&code=" + result.getString("auth_code")), "2"), "支付宝");
                } else {
                    onLoginFail("支付宝", memo);
                }
            }, false);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            InitApp.sIWXAPI.sendReq(req);
        }
    }

    /** The reply handled as WXEntryActivity handles a WeChat login. */
    private void serverLogin(Observable<LoginResp> request, String loginType) {
        // The start event goes out before the request, and the result event comes later from
        // onLoginResponse or onLoginFail.
        AdReporter.reportEventWithParams("report_login_start", Collections.singletonMap("loginType", loginType));
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onLoginResponse(resp, loginType), e -> onLoginFail(loginType, e.toString())));
    }

    private void onLoginResponse(LoginResp resp, String loginType) {
        LoginBean bean = resp.getLoginBean();
        // A reply with no login bean or no user is a failure that carries the server's message.
        UserInfoBean user = bean == null ? null : bean.getUserInfoVo();
        if (user == null) {
            onLoginFail(loginType, resp.getMessage());
            return;
        }
        // The risk check runs before anything is stored, so a risky account is never saved;
        // checkRisk opens the risk screen itself.
        if (AntiFraudManager.getInstance().checkRisk(resp.getCode(), bean.getCutOffTime())) {
            onLoginFail(loginType, "被风控");
            return;
        }
        SPUtils.getInstance().put("userInfo", GsonUtils.toJson(user));
        SPUtils.getInstance().put("nickName", user.getNickname());
        SPUtils.getInstance().put("uid", user.getId());
        SPUtils.getInstance().put("token", user.getToken());
        // The user must be stored before this post, because the bus subscriber from onCreate reads
        // the stored userInfo right away in getUserInfo.
        HRxBus.getInstance().post("userInfo", user.getId());
        // The risk config is reloaded after each successful login.
        AntiFraudManager.getInstance().init(InitApp.getAppContext(), null);
        Map<String, String> result = new HashMap<>();
        result.put("isSuccess", "true");
        result.put("loginType", loginType);
        AdReporter.reportEventWithParams("report_login_result", result);
    }

    private void onLoginFail(String loginType, String errorMsg) {
        Map<String, String> result = new HashMap<>();
        result.put("isSuccess", "false");
        result.put("loginType", loginType);
        result.put("errorMsg", errorMsg);
        AdReporter.reportEventWithParams("report_login_result", result);
        // The game learns of the failure through AndroidCallCocos.onLoginFail(loginType,
        // errorMsg).
        callGame("onLoginFail", loginType, errorMsg);
    }

    /** Kept for the splash on the next start (SplashActivity reads it); not a number: 0, none. */
    @Override
    public void setSplashAdId(String adId) {
        int id = 0;
        try {
            // Example: "1234" stores 1234; "abc" or null throws NumberFormatException, so 0 is
            // stored.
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
        // Set before the config request, so checkLoadFinish returns true even if that request
        // fails.
        gameLoaded = true;
        disposables.add(api().commonConfig(sign(""), "2").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConfigUtils.getInstance()::setCommonConfig, e -> LogUtils.errorWithTag(TAG, "commonConfig " + e)));
        AdReporter.reportEvent("report_game_load_success");
    }

    @Override
    public boolean checkLoadFinish() {
        return gameLoaded;
    }

    /** json: the user's ids (UserIdBean) and profile (UserInfoBean); a guest's has no nickname. */
    @Override
    public void openSettingPage(String json) {
        Intent intent = new Intent(this, SettingActivity.class);
        UserInfoBean user = GsonUtils.fromJson(json, UserInfoBean.class);
        intent.putExtra("userIdBean", GsonUtils.fromJson(json, UserIdBean.class));
        // An empty or null nickname marks a guest, and the extra is then null.
        intent.putExtra("wxUserInfo", TextUtils.isEmpty(user.getNickname()) ? null : user);
        // The result comes back in onActivityResult, where RESULT_OK means a logout.
        startActivityForResult(intent, REQUEST_SETTING);
    }

    /** reportValues: a JSON object of the event's params, or empty. */
    @Override
    public void report(String reportEvent, String reportValues) {
        AdReporter.reportEventWithParams(reportEvent, GsonUtils.fromJson(reportValues, Map.class));
    }

    @Override
    public void attributionReport(int reportType, String reportValues) {
        AttributionHelper.reportAction(this, reportType);
    }

    @Override
    public void openUrl(String url) {
        UrlOpener.openUrl(this, url);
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
        // When finish is false, the game is showing its own dialog, and the activity waits for the
        // exit or cancel callback.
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
        // Only reports the cancel; the activity stays open.
        AdReporter.reportEventWithParams("report_exit_dialog_cancel", Collections.singletonMap("videoCount", videoCount));
    }

    /**
     * POSTs body (JSON) to url (relative to the server) signed with the common params and params
     * ("k=v&..."); the reply's text, or "" on failure, goes to the game's callbackFunction.
     */
    @Override
    public void post(String url, String body, String params, String callbackFunction) {
        // url resolves against BASE_URL's path: under a base path of /api/, "user/info" becomes
        // /api/user/info and "/user/info" becomes /user/info. Params "a=1&b=2" are signed as
        // "&a=1&b=2".
        HttpUrl httpUrl = HttpUrl.get(AppConfig.BASE_URL).resolve(url).newBuilder()
                .addQueryParameter("sign", sign(TextUtils.isEmpty(params) ? "" : "&" + params))
                .addQueryParameter("cryptVersion", "2").build();
        Request request = new Request.Builder().url(httpUrl)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body == null ? "" : body)).build();
        // The call goes through Retrofit's call factory, so it uses the same OkHttp client as the
        // ApiService calls.
        Call call = HttpClient.getRetrofit().callFactory().newCall(request);
        // execute blocks on the I/O thread. Any failure, including a missing body, falls to
        // onErrorReturn and becomes "".
        disposables.add(Observable.fromCallable(() -> call.execute().body().string())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> {
                    LogUtils.errorWithTag(TAG, "post " + url + ": " + e);
                    return "";
                })
                .subscribe(text -> evalScript(callbackFunction + "(" + GsonUtils.toJson(text) + ")")));
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile. */
    @Override
    public int getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, ethernet included, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    @Override
    public void showAppInfo() {
        AppInfoActivity.start(this);
    }
}
