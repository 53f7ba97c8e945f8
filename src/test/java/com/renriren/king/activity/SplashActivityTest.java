/*
 * Checks the splash screen's ad flow by counting reporter log lines and by watching whether the
 * activity finishes. splash stores the ad id the screen reads, builds the activity, and runs
 * posted main-looper work. Id 1001 gives an ad that shows. Ids 0 and 9999 both end the splash at
 * once, but only 9999 is reported as a failed load. An ad that ends while the screen is paused
 * holds back the move to GameActivity until resume.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static long reported(String text) {
        // Counts matches rather than checking for one, so duplicate reports are caught. Logs pile
        // up within a test, so a count includes every splash that test built.
        return ShadowLog.getLogsForTag("idiom_oppo_AdReporter").stream().filter(log -> log.msg.contains(text)).count();
    }

    private static ActivityController<SplashActivity> splash(int adId) {
        SPUtils.getInstance().put("splashAdId", adId);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    @Test
    public void adIsShownAndTheSkipButtonEndsTheSplash() {
        SplashActivity activity = splash(1001).get();
        assertEquals(1, reported("report_splash_ad_request_start {"));
        assertEquals(1, reported("report_splash_ad_show"));
        assertEquals(1, reported("success=true"));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.skip_btn).performClick();
        assertEquals(1, reported("report_splash_ad_close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noIdOrAFailedAdEndsTheSplashAtOnce() {
        assertTrue(splash(0).get().isFinishing());
        assertTrue(splash(9999).get().isFinishing());
        assertEquals(1, reported("success=false"));
    }

    @Test
    public void adEndingInTheBackgroundStartsTheGameOnReturn() {
        ActivityController<SplashActivity> splash = splash(1001).pause();
        // Seven seconds pass while the screen is paused, yet the activity stays open until it is
        // resumed.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertFalse(splash.get().isFinishing());
        splash.resume();
        assertTrue(splash.get().isFinishing());
        assertEquals(GameActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
