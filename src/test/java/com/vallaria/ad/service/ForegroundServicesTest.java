/*
 * Checks the three foreground services. On create each goes to the foreground with the layout
 * notification, whose content intent is immutable and aimed at the app's package. On destroy each
 * is expected to post that notification again under NotificationUtils' id, and again about a
 * second later. With id 1542 each stops foreground as soon as it has started.
 */
package com.vallaria.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Looper;

import com.vallaria.ad.R;
import com.vallaria.ad.confusion.AdSdkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Class<? extends Service>> services =
            Arrays.asList(ForegroundService.class, ForegroundIntentService.class, ForegroundJobService.class);

    @Test
    public void servicesShowTheNotificationAndRenotifyOnDestroy() {
        AdSdkInfo.sApplication = app;
        NotificationUtils.setNotificationId(7);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (Class<? extends Service> c : services) {
            // create() alone runs onCreate, which is where the foreground notification is expected
            // to be posted.
            ServiceController<? extends Service> controller = Robolectric.buildService(c).create();
            ShadowService shadow = shadowOf(controller.get());
            assertFalse(shadow.isForegroundStopped());
            Notification notification = shadow.getLastForegroundNotification();
            assertEquals(R.layout.foreground_notification_layout, notification.contentView.getLayoutId());
            assertTrue(shadowOf(notification.contentIntent).isImmutable());
            assertEquals(app.getPackageName(), shadowOf(notification.contentIntent).getSavedIntent().getPackage());
            // Cancelling before destroy means the id-7 notification found afterwards must have
            // been posted by destroy.
            nm.cancelAll();
            controller.destroy();
            assertNotNull(shadowOf(nm).getNotification(7));
            nm.cancelAll();
            // A second cancel, then one second of looper time, shows that a delayed post follows
            // the immediate one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNotNull(shadowOf(nm).getNotification(7));
        }
    }

    @Test
    public void id1542StopsForegroundAtOnce() {
        NotificationUtils.setNotificationId(1542);
        for (Class<? extends Service> c : services) {
            ShadowService shadow = shadowOf(Robolectric.buildService(c).create().get());
            // With this id the notification is still handed to startForeground under 1542, but
            // foreground is already stopped when create returns.
            assertEquals(1542, shadow.getLastForegroundNotificationId());
            assertTrue(shadow.isForegroundStopped());
        }
    }
}
