/*
 * Builds and posts the app's game notifications from the latest GameInfoBean using two
 * notification ids: 1861 for the ongoing notice that updateNotificationIfNeed refreshes, and 1862
 * for the throttled reward prompts from sendNotificationIfNeed. Each send builds a
 * NotificationBean, turns it into RemoteViews through NotificationViewFactory and posts it with a
 * PendingIntent that opens GameActivity. Shared static state holds the game info, a lazily created
 * main-thread Handler and NotificationManager, and send timestamps kept in the "notification"
 * SharedPreferences file. The notice-open switch, the interval and the delay all come from
 * ConfigUtils.
 */
package com.renriren.king.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.bean.NotificationBean;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.ConfigUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationUtils {

    private static int currentType;
    private static Handler handler;
    private static NotificationManager notificationManager;
    /**
     * Also persisted as JSON by setGameInfo; sendNotificationIfNeed sends nothing while this is
     * null.
     */
    public static GameInfoBean gameInfo;
    private static int lastSentType;

    public static void setGameInfo(GameInfoBean info){
        gameInfo = info;
        // Persists the info, then refreshes notification 1861 from it.
        SPUtils.getInstance("notification").put("GameInfoBean", GsonUtils.toJson(gameInfo));
        updateNotificationIfNeed();
    }

    public static void sendNotificationDelayIfNeed(String from){
        long noticeDelayTime = ConfigUtils.getInstance().getNoticeDelayTime();
        LogUtils.debug("NotificationUtils","sendNotificationDelayIfNeed noticeDelayTime = " + noticeDelayTime + ", from = " + from);
        // handler is only created inside sendNotification, so until a notification has been sent
        // the delay is skipped and the check runs at once; a delay of zero or less does the same.
        if(handler != null && noticeDelayTime > 0){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendNotificationIfNeed();
                }
            },noticeDelayTime);
        }else {
            sendNotificationIfNeed();
        }
    }

    private static void sendNotificationIfNeed(){
        // Type 0 is the shared slot that recordSendTime stamps on every successful send, so this
        // check throttles all reward prompts together before the per-type checks below.
        if(gameInfo != null && ConfigUtils.getInstance().isNoticeOpen() && canSendType(0)){
            // The task-reward prompt wins over the coin prompt when both apply; it is dismissible
            // and opens GameActivity with pageStyle 1.
            if(gameInfo.getReachTask()> 0 && gameInfo.getReachTaskAward()>0 && canSendType(2)){
                //推送提现消息
                currentType = 2;
                NotificationBean notificationBean = new NotificationBean();
                notificationBean.setSubtitle(gameInfo.getReachTask() + "个任务已完成，可领取现金" + gameInfo.getReachTaskAward() + "元");
                notificationBean.setSubtitleKeyword(gameInfo.getReachTaskAward()+"");
                notificationBean.setSubtitleKeywordColor("#FF2C2C");
                notificationBean.setButtonText("去领取");
                notificationBean.setNoticeTemplateType(2);
                notificationBean.setOngoing(false);
                notificationBean.setNotificationIconRes(R.mipmap.ic_launcher);
                // Both prompt types use id 1862, so a newer prompt replaces the older one in the
                // tray.
                notificationBean.setNotificationId(1862);
                // The send time is recorded only when posting succeeds, so a failed post does not
                // start the throttle interval.
                if(sendNotification(notificationBean,1)){
                    recordSendTime(2);
                }
            }else if(gameInfo.getNearestCanGetCoin()>0 && canSendType(3)){
                //推送提现消息
                currentType = 3;
                NotificationBean notificationBean = new NotificationBean();

                notificationBean.setTitle("获得一次" + gameInfo.getNearestCanGetCoin() + "元提现机会");
                notificationBean.setTitleKeyword(gameInfo.getNearestCanGetCoin()+"");
                notificationBean.setTitleKeyWorldColor("#FFEB00");
                notificationBean.setButtonText("马上\n答题");
                notificationBean.setNoticeTemplateType(3);
                // Unlike type 2, this prompt is ongoing and opens GameActivity with pageStyle 0.
                notificationBean.setOngoing(true);
                notificationBean.setNotificationId(1862);

                if(sendNotification(notificationBean,0)){
                    recordSendTime(3);
                }
            }
        }else {
            LogUtils.debug("NotificationUtils","sendNotificationIfNeed 不满足条件");
        }
    }

    public static boolean sendNotification(NotificationBean bean,int fromType){
        try{
            LogUtils.errorWithTag("NotificationUtils","sendNotification " + bean + ", has sound = " + bean.isOpenNoticeVoice());
            if(notificationManager == null){
                // Fetched lazily from the application context and kept for later calls.
                notificationManager = (NotificationManager) InitApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }

            NotificationCompat.Builder builder = NotificationBuilderHelper.createBuilder(notificationManager,bean.isOpenNoticeVoice());
            Intent intent = new Intent(InitApp.getAppContext(), GameActivity.class);
            intent.putExtra("start_from","normal_notification");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // fromType reaches GameActivity as the "pageStyle" extra.
            intent.putExtra("pageStyle",fromType);
            // A request code per notification id, e.g. 1862 × 1000 + 1 = 1862001, keeps each id's
            // PendingIntent separate so FLAG_UPDATE_CURRENT only refreshes that id's extras;
            // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE here.
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.getAppContext(), bean.getNotificationId() * 1000 + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationBuilderHelper.setContentIntent(builder,pendingIntent);

            String title = bean.getTitle();
            String subTitle = bean.getSubtitle();
            RemoteViews remoteViews = NotificationViewFactory.createRemoteViews(bean);
            if(handler == null){
                // The main-thread Handler is first created here, which is what later enables the
                // delayed path in sendNotificationDelayIfNeed.
                handler = new Handler(Looper.getMainLooper());
            }
            NotificationBuilderHelper.setContentViews(builder,title,subTitle,remoteViews);
            Notification notification = builder.build();
            if(bean.isOngoing()){
                // Assigning flags replaces any flags the builder set: ongoing notices become
                // non-clearable, others are removed when tapped.
                notification.priority = Notification.PRIORITY_HIGH;
                notification.flags = Notification.FLAG_NO_CLEAR;
            }else {
                notification.priority = Notification.PRIORITY_MAX;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }

            notificationManager.notify(bean.getNotificationId(),notification);
            LogUtils.debug("NotificationUtils","sendNotification");
            return true;
        }catch (Throwable e){
            LogUtils.errorWithTag("NotificationUtils","sendNotification  exception : " + e);
            return false;
        }


    }

    /**
     * Same as highlightKeywords without bold.
     */
    public static SpannableString createHighlightedText(CharSequence fullText, String keyword, int color) {
        return highlightKeywords(fullText, keyword, color, false);
    }
    public static SpannableString highlightKeywords(CharSequence fullText, String keyword, int color, boolean bold) {
        SpannableString spannableString = new SpannableString(fullText);
        if (TextUtils.isEmpty(keyword)) {
            return spannableString;
        }else{
            // The keyword is compiled as a regular expression, so characters like '.' act as
            // wildcards: "1.5" would also match "105"; an invalid pattern makes compile throw, and
            // the text is returned without spans.
            try {
                // 使用正则表达式查找关键词
                Pattern pattern = Pattern.compile(keyword);
                Matcher matcher = pattern.matcher(spannableString);

                // Every match is styled, not just the first.
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();

                    // 设置颜色
                    spannableString.setSpan(
                            new ForegroundColorSpan(color),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    // 如果需要，设置字体粗细
                    if (bold) {
                        spannableString.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }catch (Exception e){
                LogUtils.errorWithTag("NotificationUtils","matcherTitle Exception: " + e);
            }
        }
        return spannableString;
    }

    private static long getLastSendTime(int type){
        // Defaults to 0 when a type has never been sent, which makes the elapsed time huge and
        // lets canSendType allow it.
        return SPUtils.getInstance("notification").getLong("LastSendNotificationTime_" + type, 0L);
    }

    private static void recordSendTime(int type){
        SPUtils.getInstance("notification").put("LastSendNotificationTime_" + type, System.currentTimeMillis());
        // Also stamps the shared type 0, which sendNotificationIfNeed checks first.
        SPUtils.getInstance("notification").put("LastSendNotificationTime_0", System.currentTimeMillis());
    }

    private static boolean canSendType(int type){
        // An interval of zero or less turns throttling off.
        if(ConfigUtils.getInstance().getNoticeInterval() > 0) {
            // 最后一次发送的时间
            long lastSendTime = getLastSendTime(type);
            // Math.abs also blocks sending when the stored time lies in the future, such as after
            // the clock was set back. Example: with a 3,600,000 ms interval and a send 600,000 ms
            // ago, 600,000 < 3,600,000, so the type is refused.
            if (Math.abs(System.currentTimeMillis() - lastSendTime) < ConfigUtils.getInstance().getNoticeInterval()) {
                LogUtils.debug("NotificationUtils", "isInSendTime type = " + type);
                return false;
            }
        }
        return true;
    }

    public static void updateNotificationIfNeed(){
        if(!ConfigUtils.getInstance().isNoticeOpen()){
            LogUtils.errorWithTag("NotificationUtils","updateNotificationIfNeed not isOpenNotice" );
            return;
        }

        // This ongoing notice on id 1861 is posted on every call with no throttling; it switches
        // between the lottery countdown and the daily quiz text depending on getNextLevel.
        if(gameInfo!= null && gameInfo.getNextLevel()>0){
            //推送抽奖消息
            NotificationBean notificationBean = new NotificationBean();
            notificationBean.setTitle("再答" + gameInfo.getNextLevel() + "题可以抽奖");
            notificationBean.setTitleKeyword(gameInfo.getNextLevel() +"");
            notificationBean.setTitleKeyWorldColor("#FFEB00");
            notificationBean.setButtonText("去答题");
            notificationBean.setNoticeTemplateType(4);
            notificationBean.setOngoing(true);
            notificationBean.setNotificationId(1861);
            sendNotification(notificationBean,0);
        }else {
            //每日答题 抽奖 红包
            NotificationBean notificationBean = new NotificationBean();
            notificationBean.setTitle("每日答题");
            notificationBean.setSubtitle("抽奖、现金红包领不停");
            notificationBean.setNoticeTemplateType(5);
            notificationBean.setOngoing(true);
            notificationBean.setNotificationId(1861);
            notificationBean.setButtonText("马上\n答题");
            sendNotification(notificationBean,0);
        }

    }
}
