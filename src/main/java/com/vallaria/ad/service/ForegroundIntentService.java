/*
 * Android service whose only work is foreground handling; onHandleIntent is empty, so it processes
 * no intents. On Android O and later, onCreate and every onStartCommand call startForeground with
 * the notification id and Notification from NotificationUtils. When the id is still the default
 * 1542, they leave the foreground state again at once. When the service is destroyed with a
 * non-default id, onDestroy posts the same notification through NotificationManager, then posts it
 * again one second later on the UI thread. The id and notification are static state in
 * NotificationUtils that callers can replace with setNotificationId and setNotification.
 */
package com.vallaria.ad.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.yoyoplat.util.LogUtil;

public class ForegroundIntentService extends IntentService {

    public ForegroundIntentService() {
        this("ForegroundIntentService");
    }

    public ForegroundIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startAndStopForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startAndStopForeground();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs from onCreate and from each onStartCommand, and does nothing below API 26. With id 1542
     * the notification is removed right after startForeground, whether or not that call threw. Any
     * other id leaves the service in the foreground with its notification showing.
     */
    private void startAndStopForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int notificationId = NotificationUtils.getNotificationId();
            try {
                startForeground(notificationId, NotificationUtils.getNotification(getApplicationContext()));
                //启动并停止
                if (notificationId == 1542) {
                    stopForeground(true);
                }
            } catch (Exception e) {
                LogUtil.e("ForegroundIntentService", "startAndStopForeground Exception " + e);
                if (notificationId == 1542) {
                    stopForeground(true);
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.e("ForegroundIntentService", "onDestroy");

        // The id is read again here, so a change made while the service ran decides this branch.
        // For a non-default id the notification is posted under that id right away and once more
        // 1000 ms later. Each attempt logs its own failure, so a failed first post does not cancel
        // the delayed one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int notificationId = NotificationUtils.getNotificationId();
            //非1542才进行
            if (notificationId != 1542) {
                try {
                    NotificationManager manager = (NotificationManager) AdSdkInfo.sApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(notificationId, NotificationUtils.getNotification(AdSdkInfo.sApplication));
                } catch (Exception e) {
                    LogUtil.e("ForegroundIntentService", "notify Exception " + e);
                }
                //延迟一秒再次通知
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NotificationManager manager = (NotificationManager) AdSdkInfo.sApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.notify(notificationId, NotificationUtils.getNotification(AdSdkInfo.sApplication));
                        } catch (Exception e) {
                            LogUtil.e("ForegroundIntentService", "notify Exception " + e);
                        }
                    }
                }, 1000);
            }
        }
    }
}
