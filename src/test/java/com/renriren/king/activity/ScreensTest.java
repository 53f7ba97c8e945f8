/*
 * Exercises several small screens and the UrlOpener helper under Robolectric. The ad-setting
 * switch, the about screen, the two account-tip screens and the web view are each built directly
 * from an intent. UrlOpener calls are checked through the activity or service start they record on
 * the shared application. Deep-link cases first register a resolver entry or a service with the
 * shadow package manager, so the opener has something to launch.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.R;
import com.renriren.king.utils.UrlOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adSettingSwitchShowsAndStoresTheSetting() {
        Switch sw = Robolectric.buildActivity(AdSettingActivity.class).setup().get().findViewById(R.id.switch_ad_setting);
        assertTrue(sw.isChecked());
        sw.performClick();
        // Reading with a default of true means the assertion passes only if the click actually
        // stored false under "adSettingSwitch".
        assertFalse(SPUtils.getInstance().getBoolean("adSettingSwitch", true));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity.start(app);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("King", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void openUrlLoadsAWebPage() {
        UrlOpener.openUrl(app, "https://help.example/index.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // openUrl is given the application, not an activity, and Android requires a new task when
        // an activity is started from a non-activity context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WebView web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.web_view);
        assertEquals("https://help.example/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void deepLinksFromOpenUrlOrAPageOpenTheirApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.app";
        info.activityInfo.name = "com.other.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("other://page")), info);
        UrlOpener.openUrl(app, "other://page");
        assertEquals("other://page", shadowOf(app).getNextStartedActivity().getDataString());
        Intent page = new Intent().putExtra("url", "https://help.example/");
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.web_view);
        // Returning true means the web view client handled the non-web link itself by starting an
        // activity. The https link returns false, so the WebView loads it in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "other://page"));
        assertEquals("other://page", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/a"));
    }

    @Test
    public void intentAndServiceDeepLinksStartFromTheAppContext() {
        // The intent: URI is parsed into an explicit component; the short name .Main is expanded
        // against the package, giving com.other.app.Main.
        UrlOpener.openUrl(app, "intent:#Intent;component=com.other.app/.Main;end");
        assertEquals("com.other.app.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ComponentName service = new ComponentName("com.other.app", "com.other.app.Sync");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.other.app.SYNC"));
        // A bare action string with no scheme starts a service; the filter registered above lets
        // it resolve to the Sync service.
        UrlOpener.openUrl(app, "com.other.app.SYNC");
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void accountScreensShowTheirTipsAndLoginAgainPostsLogin() {
        Intent tips = new Intent().putExtra("tips", "账号异常");
        TipExitAppActivity exit = Robolectric.buildActivity(TipExitAppActivity.class, tips).setup().get();
        assertEquals("账号异常", ((TextView) exit.findViewById(R.id.tv_text)).getText().toString());
        AccountExceptionActivity account = Robolectric.buildActivity(AccountExceptionActivity.class, tips).setup().get();
        assertEquals("账号异常", ((TextView) account.findViewById(R.id.tv_text)).getText().toString());
        // Without a tips extra, each screen falls back to its own string resource.
        TipExitAppActivity plainExit = Robolectric.buildActivity(TipExitAppActivity.class).setup().get();
        assertEquals(plainExit.getString(R.string.tips_exit_app), ((TextView) plainExit.findViewById(R.id.tv_text)).getText().toString());
        AccountExceptionActivity plain = Robolectric.buildActivity(AccountExceptionActivity.class).setup().get();
        assertEquals(plain.getString(R.string.account_exception_tips), ((TextView) plain.findViewById(R.id.tv_text)).getText().toString());
        // Subscribing just before the click means the single value asserted below can only come
        // from this click.
        TestObserver<String> bus = HRxBus.getInstance().toObservable("account", String.class).test();
        account.findViewById(R.id.tv_login_again).performClick();
        bus.assertValue("login");
        assertTrue(account.isFinishing());
    }
}
