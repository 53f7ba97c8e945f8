package com.renriren.king.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.renriren.king.InitApp;
import com.renriren.king.R;

/** Builds the game's notifications: one channel with sound, one silent. */
public class NotificationBuilderHelper {
    static final String CHANNEL_SOUND = "game_notice_sound";
    static final String CHANNEL_SILENT = "game_notice";

    /** A builder on the channel for the sound setting, which is created if missing. */
    public static NotificationCompat.Builder createBuilder(NotificationManager manager, boolean sound) {
        String channelId = sound ? CHANNEL_SOUND : CHANNEL_SILENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(InitApp.getAppContext(), channelId)
                .setSmallIcon(R.mipmap.ic_launcher);
        if (sound) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        return builder;
    }

    public static void setContentIntent(NotificationCompat.Builder builder, PendingIntent pi) {
        builder.setContentIntent(pi);
    }

    /** The custom view, with title and subtitle as the plain text behind it. */
    public static void setContentViews(NotificationCompat.Builder builder, String title, String subtitle, RemoteViews remoteViews) {
        builder.setContentTitle(title).setContentText(subtitle).setCustomContentView(remoteViews);
    }
}
