/*
 * Holds process-wide static notification state shared by the three foreground services: the
 * notification id, an optional caller-supplied Notification and a cancelable flag. getNotification
 * returns the supplied Notification when one is set; otherwise it builds one on a silent channel
 * with a custom RemoteViews layout whose three click areas open deep links into the app. The id
 * defaults to 1542 and also seeds the PendingIntent request codes. Changing it with
 * setNotificationId before a service starts therefore changes both the posted id and those codes.
 * The fields are plain statics with no synchronization.
 */
package com.vallaria.ad.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.vallaria.ad.R;
import com.vallaria.yoyoplat.util.LogUtil;

public class NotificationUtils {

    private static final String TAG = "AdNotificationUtils";

    public static boolean sNotificationCancelable = false;
    /**
     * Default id. The services treat 1542 as the case where the foreground state is dropped right
     * after starting, and any other value as one to keep and to post again on destroy.
     */
    private static int sNotificationId = 1542;
    private static Notification sNotification;

    public static final String CHANNEL_ID = "foreground";
    public static final String CHANNEL_NAME = "通知";

    public static void setNotificationId(int sNotificationId) {
        LogUtil.d(TAG, "setNotificationId sNotificationId = " + sNotificationId);
        NotificationUtils.sNotificationId = sNotificationId;
    }

    public static void setNotification(Notification sNotification) {
        LogUtil.d(TAG, "setNotification sNotification = " + sNotification);
        NotificationUtils.sNotification = sNotification;
    }
    /**
     * Returns null below API 26; the services only call it on 26 and later. With a supplied
     * Notification and a non-default id, it first cancels any notification still shown under 1542,
     * and ignores errors from that cancel. A notification left under the default id is therefore
     * removed before the new one is shown.
     */
    public static Notification getNotification(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            LogUtil.d(TAG, "sNotification = " + sNotification);
            if (sNotification != null) {
                if (sNotificationId != 1542) {//非1542，需要删除1542通知
                    try {
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(1542);
                    } catch (Exception e) {
                    }
                }
                return sNotification;
            }

            // The channel is created on every build, but creating an existing channel id again
            // does not reset settings the user changed. Lights, vibration and sound are all turned
            // off, so the notification appears without sound or vibration despite
            // IMPORTANCE_DEFAULT.
            NotificationChannel channel = new NotificationChannel
                    (CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            //LED灯
            channel.enableLights(false);
            //震动
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
            // The content intent targets the action "<package>.action.foreground.activity",
            // limited to this package, with request code sNotificationId. A mutability flag such
            // as FLAG_IMMUTABLE is mandatory for PendingIntents from API 31.
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText("点击清除释放空间")
                    .setContentTitle("发现手机垃圾")
                    .setCustomContentView(getRemoteView(context))
                    .setContentIntent(PendingIntent.getActivity(context, sNotificationId, new Intent(context.getPackageName() + ".action.foreground.activity").setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            return builder.build();
        } else {
            return null;
        }
    }

    public static int getNotificationId() {
        LogUtil.d(TAG, "sNotificationId = " + sNotificationId);
        return sNotificationId;
    }

    /**
     * The three click areas use request codes sNotificationId, +1 and +2 (1542, 1543 and 1544 by
     * default). Each URI names a page (quick_clean, memory_speed or fragment_clean) and carries
     * finishDeepLink, itself a URI whose "?" and "=" are written as %3F and %3D so they stay
     * inside that one parameter value.
     */
    public static RemoteViews getRemoteView(Context context) {
        String packageName = context.getPackageName();

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.foreground_notification_layout);

        Intent intent1 = getIntent("clearmaster://" + packageName + "/page?pageName=quick_clean&from=foreground_notification&notShowSplash=1" + "&finishDeepLink=clearmaster://" + packageName + "/tab%3Ffrom%3Dforeground_notification");
        // setFlags replaces the flags set in getIntent, so this intent keeps only
        // FLAG_ACTIVITY_NEW_TASK and not FLAG_ACTIVITY_CLEAR_TOP; the same holds for the other two
        // intents.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, sNotificationId,
                intent1.setPackage(packageName), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.notification_layout, pendingIntent1);

        Intent intent2 = getIntent("clearmaster://" + packageName + "/page?pageName=memory_speed&from=foreground_notification&notShowSplash=1" + "&finishDeepLink=clearmaster://" + packageName + "/tab%3Ffrom%3Dforeground_notification");
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, sNotificationId + 1,
                intent2.setPackage(packageName), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.click_layout_1, pendingIntent2);

        Intent intent3 = getIntent("clearmaster://" + packageName + "/page?pageName=fragment_clean&from=foreground_notification&notShowSplash=1" + "&finishDeepLink=clearmaster://" + packageName + "/tab%3Ffrom%3Dforeground_notification");
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, sNotificationId + 2,
                intent3.setPackage(packageName), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.click_layout_2, pendingIntent3);

        return rv;
    }

    /**
     * Builds an ACTION_VIEW intent for the given URI; parse followed by buildUpon().build() yields
     * an equivalent Uri. Callers add setPackage so the link resolves only inside this app.
     */
    private static Intent getIntent(String content) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(content).buildUpon().build());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static boolean isNotificationCancelable() {
        return sNotificationCancelable;
    }

    public static void setNotificationCancelable(boolean notificationCancelable) {
        NotificationUtils.sNotificationCancelable = notificationCancelable;
    }
}
