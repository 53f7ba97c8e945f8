/*
 * Tests the consent screen: agreeing stores consent, creates the WeChat API, reports action 100105
 * and closes the screen. Back and home presses are reported while the screen stays open. Reports
 * are counted from log lines under the ad reporter's tag, read through ShadowLog.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.renriren.king.utils.HomeKeyManager;
import com.renriren.king.utils.HomeKeyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the logged report lines that contain the text, so each check expects an exact number
     * of reports.
     */
    private static long reported(String text) {
        return ShadowLog.getLogsForTag("idiom_oppo_AdReporter").stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void agreeStoresConsentStartsTheSdksAndCloses() {
        AuthorizationActivity.start(app);
        // The intent that start queued is read back and set up as the screen.
        ActivityController<AuthorizationActivity> screen = Robolectric.buildActivity(AuthorizationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppConfig.isAuthorization());
        // A set InitApp.sIWXAPI shows the WeChat SDK was started on consent.
        assertNotNull(InitApp.sIWXAPI);
        assertEquals(1, reported("action=100105"));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void linksOpenThePagesBackStaysAndHomeIsHeard() {
        ActivityController<AuthorizationActivity> screen = Robolectric.buildActivity(AuthorizationActivity.class).setup();
        TextView text = screen.get().findViewById(R.id.tv_text3);
        // Every link in the text must open WebViewActivity.
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(text);
            assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Back is swallowed: the screen stays open and only a report is made.
        screen.get().onBackPressed();
        assertFalse(screen.get().isFinishing());
        assertEquals(1, reported("report_permission_dialog_click_back"));
        // A close-dialogs broadcast with reason "recentapps" is not a home press; the single home
        // report counted below shows it was ignored.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // A second listener, which removes itself from inside its own callback, sits alongside the
        // screen's listener.
        HomeKeyManager.getInstance().addListener(new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                HomeKeyManager.getInstance().removeListener(this);
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Broadcasts are delivered on the main looper, so it is run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reported("report_permission_dialog_click_home"));
        screen.destroy();
        // No receivers remain registered once the screen is destroyed.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
