/*
 * Tests SettingActivity: the user block and the screens its rows open, the guest case, the version
 * check with its update popup and download service, the no-network tip with the click guard, and
 * the delay before the up-to-date toast. Before each test, the cached update and the last click
 * time are reset by reflection so that earlier tests cannot change the outcome. After each test,
 * the Retrofit instance is dropped and any game activity is destroyed. fromGame opens settings
 * through the game bridge, and serverWithLatest points HttpClient at a local game server.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.R;
import com.renriren.king.ToastText;
import com.renriren.king.config.AppConfig;
import com.renriren.king.network.HttpClient;
import com.renriren.king.utils.ClickGuard;
import com.renriren.king.version.AppVersionPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameActivity> game;

    @Before
    public void reset() {
        ReflectionHelpers.setStaticField(AppVersionPresenter.class, "cachedUpdate", null);
        // -1000 puts the last click far in the past, so the first click of a test is not swallowed
        // by the guard.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", -1000L);
    }

    @After
    public void rebuildHttpClient() {
        // Tests that call serverWithLatest replace the static retrofit; clearing it keeps that
        // server address from carrying into the next test.
        ReflectionHelpers.setStaticField(HttpClient.class, "retrofit", null);
        if (game != null) {
            game.destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unlike the loop alone, this fails the test if the condition is still false after about
        // 10 seconds (500 rounds of 20 ms).
        assertTrue(done.getAsBoolean());
    }

    private SettingActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private String clickAndNextStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when the click started nothing, as happens when a guest taps the account
        // row.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opened as the game opens it, through the bridge with its data. */
    private SettingActivity fromGame(String json) {
        AppConfig.setAuthorization(true);
        // The controller is kept in the field so that rebuildHttpClient can destroy the game
        // activity after the test.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // Drops anything the game screen started during setup, so the next started activity is the
        // one openSettingPage asks for.
        shadowOf(app).clearNextStartedActivities();
        CocosCallAndroid.openSettingPage(json);
        return open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void showsTheUserAndEachRowOpensItsScreen() {
        // displayUserId, not userId, is shown as the id; userId and openid are what the log-off
        // screen receives.
        SettingActivity activity = fromGame("{\"userId\":7,\"displayUserId\":1007,\"nickname\":\"小明\",\"openid\":\"wx7\"}");
        assertEquals("1007", ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals(WebViewActivity.class.getName(), clickAndNextStarted(activity, R.id.ll_yhxy));
        assertEquals(WebViewActivity.class.getName(), clickAndNextStarted(activity, R.id.ll_ystk));
        assertEquals(WebViewActivity.class.getName(), clickAndNextStarted(activity, R.id.ll_help));
        assertEquals(AdSettingActivity.class.getName(), clickAndNextStarted(activity, R.id.ll_gxhtj));
        assertEquals(AboutActivity.class.getName(), clickAndNextStarted(activity, R.id.ll_about));
        activity.findViewById(R.id.ll_zhzx).performClick();
        Intent logOff = shadowOf(app).getNextStartedActivity();
        assertEquals(7L, logOff.getLongExtra("userId", 0));
        assertEquals("wx7", logOff.getStringExtra("wxOpenid"));
        // Seeds a stored user, so the logout click can be seen to clear it to an empty string.
        SPUtils.getInstance().put("userInfo", "{}");
        activity.findViewById(R.id.tv_logout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestHasNoAccountCenter() {
        SettingActivity activity = fromGame("{\"userId\":7,\"displayUserId\":1007}");
        // With no nickname or openid the user is shown as a guest, and the account row only shows
        // a toast.
        assertEquals("游客", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        assertNull(clickAndNextStarted(activity, R.id.ll_zhzx));
        assertEquals("您还未登录", ToastText.latest());
    }

    /** Points the app at a game server whose latest release is latestCode (the app's is 1). */
    private static void serverWithLatest(long latestCode, boolean force) throws Exception {
        // The port is read back from the started server rather than fixed. Retrofit requires a
        // base URL that ends in a slash.
        String url = "http://127.0.0.1:" + GameServer.start(0, latestCode, force).getPort() + "/";
        ReflectionHelpers.setStaticField(HttpClient.class, "retrofit", HttpClient.createRetrofit(null, url));
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsWithThePopupKept() throws Exception {
        serverWithLatest(2, true);
        SettingActivity activity = open(new Intent());
        activity.findViewById(R.id.ll_update).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // A forced update hides the cancel button, and confirming leaves the popup showing.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.cancel_tv).getVisibility());
        popup.getContentView().findViewById(R.id.confirm_tv).performClick();
        assertTrue(popup.isShowing());
        Intent download = shadowOf(app).getNextStartedService();
        // The download service gets an apk path named after the server's latest version,
        // king-2.apk for version 2.
        assertTrue(download.getStringExtra("apk").endsWith("/apk/king-2.apk"));

        // The service is run by hand; startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownLoadNormalService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        // The installer receives a content URI whose last path segment names a non-empty file in
        // the app's cache directory.
        assertTrue(new File(app.getCacheDir(), installer.getData().getLastPathSegment()).length() > 0);
    }

    @Test
    public void optionalUpdateCanBeCancelledAndIsClosedOnConfirm() throws Exception {
        View update = open(new Intent()).findViewById(R.id.ll_update);
        update.performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cancel_tv).performClick();
        assertFalse(popup.isShowing());
        // Moving the clock one second past the cancel lets the click guard accept the next click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        update.performClick();
        // No wait is needed this time; the popup is already showing when the click returns.
        popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.confirm_tv).performClick();
        assertFalse(popup.isShowing());
        assertEquals(DownLoadNormalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsItsTipAndRepeatClicksAreGuarded() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the click shows its toast at
        // once.
        shadowOf(cm).setActiveNetworkInfo(null);
        View update = open(new Intent()).findViewById(R.id.ll_update);
        update.performClick();
        assertEquals("网络不可用，请检查网络后重试", ToastText.latest());
        update.performClick();
        // The second click falls inside the guard window and shows nothing; after one second, a
        // third click gets through.
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        update.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void latestVersionToastWaitsTwoSecondsFromTheRequest() throws Exception {
        serverWithLatest(1, false);
        // -1 marks the stored code as unset, so the wait below can tell when the check has written
        // 0.
        SPUtils.getInstance().put("new_version_code", -1L);
        open(new Intent()).findViewById(R.id.ll_update).performClick();
        waitFor(() -> SPUtils.getInstance().getLong("new_version_code") == 0L);
        // The reply has been handled but the toast is held back; it appears only after two seconds
        // of main-looper time.
        assertNull(ToastText.latest());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("已是最新版本", ToastText.latest());
    }
}
