/*
 * Exercises GameActivity and the Cocos bridge end to end under Robolectric: consent and splash on
 * first run, bridge calls answered through scripts, WeChat and Alipay login, and ads. Answers to
 * the game are read from Cocos2dxJavascriptJavaBridge.scripts, which setUp empties; setUp also
 * clears stored values and makes the Rx I/O scheduler synchronous. Every screen opened through
 * open is kept and destroyed in tearDown, which also resets Rx and the logged-out flag. Most tests
 * call game first, which stores consent so the game opens without the consent screen.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the scripts handed to the game, in the order they were sent.
     */
    private final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
    /**
     * Controllers to destroy after each test, in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        scripts.clear();
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Reset so that a test which logs out cannot affect the next one.
        AppConfig.isLoggedOut = false;
        opened.forEach(ActivityController::destroy);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup runs create, start and resume before the controller is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    private GameActivity game() {
        // Consent is stored first, so GameActivity does not start AuthorizationActivity as it does
        // in the first-run test.
        AppConfig.setAuthorization(true);
        return open(GameActivity.class, null).get();
    }

    private String lastScript() {
        // Answers may be posted to the main thread, so pending work runs before the last script is
        // read; with no script recorded, get(-1) throws.
        shadowOf(Looper.getMainLooper()).idle();
        return scripts.get(scripts.size() - 1);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running tasks due within that many seconds; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String started() {
        // The next activity recorded by Robolectric; if none was started, this throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The consent screen over the game; after consent, the splash, which ends into the game. */
    @Test
    public void firstRunShowsConsentThenSplash() {
        // With no consent stored, opening the game starts the consent screen.
        ActivityController<GameActivity> game = open(GameActivity.class, null);
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), consent.getComponent().getClassName());
        open(AuthorizationActivity.class, consent).get().findViewById(R.id.tv_ok).performClick();
        // Pausing and resuming the game after consent makes it start the splash.
        game.pause().resume();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash finishes during setup and starts the next activity marked as coming from the
        // splash.
        assertTrue(open(SplashActivity.class, splash).get().isFinishing());
        assertEquals("splash", shadowOf(app).getNextStartedActivity().getStringExtra("start_from"));
    }

    /** The game's calls reach the host; answers go back through evalString. */
    @Test
    public void bridgeCallsAreHandledAndAnswered() {
        GameActivity game = game();
        // The id arrives quoted, as the game sends strings; it is stripped and stored as the int
        // 7.
        CocosCallAndroid.setSplashAdId("\"7\"");
        assertEquals(7, SPUtils.getInstance().getInt("splashAdId"));
        CocosCallAndroid.getUserInfo();
        // With no user stored, getUserInfo answers the game with an empty string.
        assertEquals("AndroidCallCocos.onUserInfo(\"\")", lastScript());
        // post takes the path, a body, an empty third argument and the callback name; the reply
        // reaches game.onConfig as an escaped JSON string that begins with a result field.
        CocosCallAndroid.post("\"/south-farm/config/commonConfig\"", "{}", "", "\"game.onConfig\"");
        assertTrue(lastScript().startsWith("game.onConfig(\"{\\\"result\\\":"));
        CocosCallAndroid.showAppInfo();
        assertEquals(AppInfoActivity.class.getName(), started());
        // Back is forwarded to the game instead of closing the screen.
        game.onBackPressed();
        assertEquals("AndroidCallCocos.onBackPressed()", lastScript());
        // The game's confirmation closes the screen.
        CocosCallAndroid.showExitDialogCallback(true);
        assertTrue(game.isFinishing());
    }

    /** The bridge's wxLogin, the dialog's WeChat choice, WeChat's auth request; its reply reaches the app's entry activity. */
    @Test
    public void wxLoginSendsTheAuthRequest() throws Exception {
        game();
        // Installing a package with WeChat's name makes the app treat WeChat as present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        List<Object> sent = new ArrayList<>();
        // A proxy IWXAPI records the first argument of every call, so sent.get(0) is the first
        // request; every call on it must take at least one argument.
        InitApp.sIWXAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> sent.add(a[0]));
        CocosCallAndroid.wxLogin();
        // The login dialog appears once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The checkbox is ticked, then the WeChat button is pressed.
        dialog.findViewById(R.id.fl_checkbox).performClick();
        dialog.findViewById(R.id.rl_wx_login_btn).performClick();
        // Cleared at once so that later code and tests do not reach the recording proxy.
        InitApp.sIWXAPI = null;
        assertFalse(dialog.isShowing());
        // The first request is a SendAuth.Req with the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        // An empty reply addressed to this app's package makes the SDK start an activity, which
        // must resolve through the manifest to the app's wxapi.WXEntryActivity.
        MMessageActV2.Args reply = new MMessageActV2.Args();
        reply.targetPkgName = app.getPackageName();
        MMessageActV2.send(app, reply);
        String entry = app.getPackageManager().resolveActivity(shadowOf(app).getNextStartedActivity(), 0).activityInfo.name;
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", entry);
        // The resolved class must also load, not only be declared.
        Class.forName(entry);
    }

    /** The Alipay choice logs in with the SDK's auth code, then visitor login; each reply is a login. */
    @Test
    public void alipayThenVisitorLoginStoreTheUser() {
        game();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // With Alipay's package present, the SDK's auth path runs and the returned code logs the
        // user in.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        CocosCallAndroid.alipayLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fl_checkbox).performClick();
        dialog.findViewById(R.id.ll_alipay_login_btn).performClick();
        // The login answer reaches the game as a script that carries the new nickname.
        String script = lastScript();
        String uid = SPUtils.getInstance().getString("uid");
        assertFalse(dialog.isShowing());
        // An Alipay login is named with the nickname prefix followed by the new uid.
        assertTrue(script, !uid.isEmpty() && script.contains("用户" + uid));
        // A visitor login replaces the stored user; its nickname uses the visitor prefix and is
        // also sent to the game.
        CocosCallAndroid.visitorLogin();
        script = lastScript();
        String visitor = SPUtils.getInstance().getString("uid");
        assertEquals("游客" + visitor, SPUtils.getInstance().getString("nickName"));
        assertTrue(script.contains("游客" + visitor));
    }

    /** A preloaded interstitial shown from the cache, a reward video, a failing banner, a native ad; shows and closes reported. */
    @Test
    public void adCallsShowAdsAndTellTheGame() {
        game();
        // Loading only caches the interstitial, and idle(0) runs the load's posted work.
        CocosCallAndroid.interstitialAdLoad("{\"adId\":1002,\"adPlacement\":1}");
        idle(0);
        CocosCallAndroid.interstitialAdShow("{\"adId\":1002,\"adPlacement\":1}");
        // Five seconds lets each ad show and close on its own.
        idle(5);
        CocosCallAndroid.rewardedVideoAdShow("{\"adId\":1004,\"adPlacement\":3}");
        idle(5);
        CocosCallAndroid.bannerAdLoad("{\"adId\":1007}");
        CocosCallAndroid.nativeAdShow("{\"adId\":1005}");
        idle(0);
        // The expected scripts in order, each a number, the ad id and an event; the interstitial's
        // loaded appears twice, first with 4 and then with 3.
        String[] events = {"4,1002,\"loaded\"", "3,1002,\"loaded\"", "4,1002,\"show\"", "4,1002,\"close\"",
                "6,1004,\"loaded\"", "6,1004,\"show\"", "6,1004,\"reward\"", "6,1004,\"close\"", "7,1007,\"fail\"",
                "2,1005,\"loaded\"", "2,1005,\"show\""};
        // The count must match exactly, so no extra script may be sent.
        assertEquals(events.length, scripts.size());
        for (int i = 0; i < events.length; i++) {
            assertTrue(scripts.get(i), scripts.get(i).startsWith("AndroidCallCocos.onAdEvent(" + events[i]));
        }
        // The anti-fraud reports in order are a show and a close for the interstitial, the same
        // for the video, and a show for the native ad. The failed banner reports nothing, which
        // makes five in all.
        List<String> reports = ShadowLog.getLogsForTag("idiom_oppo_AntiFraudReporter").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("show reported, code 0", "close reported, code 0", "show reported, code 0",
                "close reported, code 0", "show reported, code 0"), reports);
    }

    /** Without the Alipay app, the SDK's failure reaches the game. */
    @Test
    public void alipayWithoutTheAppTellsTheGameItFailed() {
        game();
        // No Alipay package is installed in this test.
        CocosCallAndroid.alipayLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_checkbox).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay_login_btn).performClick();
        // The failure comes back as onLoginFail with a platform string and a reason string, and no
        // user is stored.
        assertEquals("AndroidCallCocos.onLoginFail(\"支付宝\",\"支付宝未安装\")", lastScript());
        assertEquals("", SPUtils.getInstance().getString("uid"));
    }
}
