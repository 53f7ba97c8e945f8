/*
 * Tests the game reminder notifications under Robolectric. Game info fed through
 * NotificationUtils.setGameInfo or CocosCallAndroid.updateGameInfo is expected to post a
 * notification at id 1861 whose layout follows that info, and sendNotificationDelayIfNeed posts
 * one at id 1862. The notice switch, delay and interval reach ConfigUtils as an encoded server
 * reply built by ConfigUtilsTest.reply, so these tests depend on that helper. Last-send times kept
 * in the "notification" SPUtils store hold reminders back, which is why setUp empties that store
 * before every test.
 */
package com.renriren.king.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.JsAndroidTrans.CocosCallAndroid;
import com.renriren.king.R;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.activity.SettingActivity;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.utils.ConfigUtils;
import com.renriren.king.utils.ConfigUtilsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    private NotificationManager nm;

    @Before
    public void setUp() {
        // The manager is taken from the same app context the code under test uses, so shadowOf(nm)
        // can list what it posted.
        nm = (NotificationManager) InitApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Drops any LastSendNotificationTime_ entries an earlier test left; without this a
        // recorded send could make the interval check suppress a reminder these tests expect to
        // see.
        SPUtils.getInstance("notification").clear();
    }

    /**
     * The two numbers are seconds: ConfigUtilsTest shows 3600 read back as 3,600,000 ms, so
     * config(true, 0, 3600) means no delay and a one-hour interval.
     */
    private static void config(boolean open, int delay, int interval) throws Exception {
        ConfigUtils.getInstance().setCommonConfig(ConfigUtilsTest.reply("{\"openNotice\":" + open
                + ",\"noticeDelayTime\":" + delay + ",\"noticeInterval\":" + interval + "}"));
    }

    /**
     * Besides storing the info, setGameInfo is expected to repaint notification 1861 at once while
     * notices are open, as the last test checks.
     */
    private static void game(String json) {
        NotificationUtils.setGameInfo(GsonUtils.fromJson(json, GameInfoBean.class));
    }

    private int layout(int id) {
        Notification n = shadowOf(nm).getNotification(id);
        // Returns 0 when nothing is posted at that id, so assertEquals(0, layout(...)) reads as
        // "no notification shown".
        return n == null ? 0 : n.contentView.getLayoutId();
    }

    @After
    public void tearDown() {
        // Undoes the trampoline schedulers set by the first test; the no-name SPUtils store
        // cleared here is the default one, not "notification".
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        SPUtils.getInstance().clear();
    }

    /** The game's info, and the app going to the background (not the game under its own screen). */
    @Test
    public void gameInfoPostsOngoingAndStopPostsReminderAfterDelay() {
        // Trampoline makes io and main-thread Rx work run inline, so the ongoing notification is
        // already posted when updateGameInfo returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AppConfig.setAuthorization(true);
        InitApp.getInstance().init(true);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        CocosCallAndroid.gameLoadSuccess();
        CocosCallAndroid.updateGameInfo("{\"nextLevel\":3,\"reachTask\":2,\"reachTaskAward\":1.5,\"nearestCanGetCoin\":0.5}");
        Notification ongoing = shadowOf(nm).getNotification(1861);
        assertEquals(R.layout.custom_notification_style_4_2, ongoing.contentView.getLayoutId());
        // Comparing the whole flags field means FLAG_NO_CLEAR must be the only flag set.
        assertEquals(Notification.FLAG_NO_CLEAR, ongoing.flags);
        assertTrue(shadowOf(ongoing.contentIntent).isImmutable());

        Robolectric.buildActivity(SettingActivity.class).setup();
        // With SettingActivity started on top, stopping the game counts as moving to another
        // screen of the app, and no reminder appears even after 60 s.
        game.pause().stop();
        // Advances the looper clock 60 s and runs every delayed main-thread task that falls due,
        // which is how a delayed reminder would fire.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, layout(1862));
        game.restart().resume().pause().stop();
        // Right after this second stop nothing is posted yet; the reminder shows only once the
        // looper has run through the delay.
        assertEquals(0, layout(1862));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(R.layout.custom_notification_style_2, layout(1862));
        game.destroy();
    }

    @Test
    public void remindersAreThrottledByInterval() throws Exception {
        // Zero delay posts at once; with the one-hour interval the second call inside the hour is
        // expected to post nothing.
        config(true, 0, 3600);
        game("{\"reachTask\":2,\"reachTaskAward\":1.5}");
        NotificationUtils.sendNotificationDelayIfNeed("home");
        assertEquals(R.layout.custom_notification_style_2, layout(1862));
        // Cancelling first makes layout(1862) read 0 unless the next call posts again.
        nm.cancel(1862);
        NotificationUtils.sendNotificationDelayIfNeed("home");
        assertEquals(0, layout(1862));
        // Backdating both stored times by exactly one interval, 3,600,000 ms, makes the third call
        // post again.
        long hourAgo = System.currentTimeMillis() - 3_600_000;
        SPUtils.getInstance("notification").put("LastSendNotificationTime_0", hourAgo);
        SPUtils.getInstance("notification").put("LastSendNotificationTime_2", hourAgo);
        NotificationUtils.sendNotificationDelayIfNeed("home");
        assertEquals(R.layout.custom_notification_style_2, layout(1862));
    }

    @Test
    public void templateFollowsGameInfoOnlyWhileNoticesOpen() throws Exception {
        // With openNotice false neither notification appears, not even the 1861 one that
        // setGameInfo would otherwise post.
        config(false, 0, 0);
        game("{\"nearestCanGetCoin\":0.5}");
        NotificationUtils.sendNotificationDelayIfNeed("home");
        assertEquals(0, shadowOf(nm).size());

        config(true, 0, 0);
        game("{\"nearestCanGetCoin\":0.5}");
        // nearestCanGetCoin alone selects style_5 for 1861 and style_3 for the reminder, unlike
        // the reachTask info of the other tests, which gives style_2.
        assertEquals(R.layout.custom_notification_style_5, layout(1861));
        NotificationUtils.sendNotificationDelayIfNeed("home");
        assertEquals(R.layout.custom_notification_style_3, layout(1862));
    }
}
