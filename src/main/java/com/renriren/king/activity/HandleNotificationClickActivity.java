/*
 * Acts as an invisible trampoline for notification taps. getIntent builds an explicit intent that
 * carries a NotificationBean's click URL, ids, type, display flags and tip counters as extras. The
 * activity launched from that intent reads them back in onStart, reports the click when asked to,
 * and finishes at once. The three getIntent overloads all lead to the five-argument version, which
 * defaults the request code, tip click count and tip interval to 0. The static mNotificationBean
 * is shared by every instance.
 */
package com.renriren.king.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renriren.king.InitApp;
import com.renriren.king.bean.NotificationBean;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.DeepLinkUtils;
import com.vallaria.ad.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;

public class HandleNotificationClickActivity extends Activity {

    public static final String NOTIFICATION_KEY_NOTIFICATION_FROM = "notification_key_notification_from";

    public static final String NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH = "notification_key_notification_is_open_splash";

    public static final String NOTIFICATION_KEY_RUN_STEP = "notification_key_run_step";

    /**
     * Overwritten each time getIntent builds an intent, so it holds the last bean built, which is
     * not necessarily the one whose notification was tapped.
     */
    public static NotificationBean mNotificationBean;

    /**
     * 常驻通知栏的入口
     */
    String ongoingClickPositionKey = "ongoing_notification_click_position";

    /**
     * 需要上报事件
     */
    String reportEventKey = "notification_report_event";

    /**
     * 点击按钮
     */
    String buttonClickKey = "notification_is_button_click";

    String positionKey = "notification_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handleClickUrl();
        // Work happens in onStart and the activity finishes right away, so no content view is ever
        // set.
        finish();
    }

    public static Intent getIntent(NotificationBean notificationBean) {
        // Dereferences the bean directly, so a null bean throws NullPointerException here and in
        // every overload.
        return getIntent(notificationBean, notificationBean.getClickUrl());
    }

    public static Intent getIntent(NotificationBean notificationBean, String clickUrl) {
        return getIntent(notificationBean, clickUrl, 0, 0, 0);
    }

    public static Intent getIntent(NotificationBean notificationBean, String clickUrl, int requestCode, int tipsClickTimes, int tipsInterval) {
        Context context = InitApp.getAppContext();
        Intent intent = new Intent(context, HandleNotificationClickActivity.class);
        intent.putExtra("click_url", clickUrl);
        // Packs three flags into a bitmask: notice board is 1, message center is 2 and suspension
        // is 4. For example, board and suspension on with message center off gives 1 + 4, sent as
        // the string "5".
        intent.putExtra("show_type", String.valueOf(
                (notificationBean.isNoticeBoardDisplay() ? 1 : 0)
                        + (notificationBean.isMessageCenterDisplay() ? 2 : 0)
                        + (notificationBean.isOpenSuspension() ? 4 : 0)));
        intent.putExtra("_id_", String.valueOf(notificationBean.getId()));
        intent.putExtra("notification_id", String.valueOf(notificationBean.getNotificationId()));
        intent.putExtra("notification_type", String.valueOf(notificationBean.getNoticeType()));
        intent.putExtra("notification_key_tips_click_times", tipsClickTimes);
        intent.putExtra("notification_key_tips_interval", tipsInterval);
        intent.putExtra("notification_key_from", "notification_key_from_normal");
        intent.putExtra("notification_report_key_request_code", String.valueOf(requestCode));
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_FROM, notificationBean.getFrom());
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH, notificationBean.isOpenSplash());
        // The private user path extras are added only for a non-empty list, so readers must handle
        // their absence.
        if (!ListUtils.isEmpty(notificationBean.getPrivateUserPath())) {
            intent.putIntegerArrayListExtra("notification_key_private_user_path", notificationBean.getPrivateUserPath());
            intent.putExtra("notification_key_private_user_path_delay_time", notificationBean.getPrivateUserPathDelayTime());
        }
        // This static is assigned as a side effect of building the intent, even if the intent is
        // never used.
        mNotificationBean = notificationBean;
        return intent;
    }

    private void handleClickUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            reportNotificationClick(intent);
            String url = intent.getStringExtra("click_url");
            // A missing extra yields the default of 0.
            int notificationFrom = intent.getIntExtra(NOTIFICATION_KEY_NOTIFICATION_FROM, 0);
            LogUtils.errorWithTag("HandleNotificationActiv", notificationFrom + "");
            if (DeepLinkUtils.canResolveDeepLink(InitApp.getAppContext(), url)) {
                intent.getStringExtra("notification_id");
                intent.getStringExtra("notification_report_key_request_code");
                intent.getStringExtra("notification_key_from");
                intent.getStringExtra("_id_");
            }
        }
    }

    private void reportNotificationClick(Intent intent) {
        try {
            // The click is reported only when the intent carries a true boolean under
            // notification_report_event. getIntent does not set that flag, so a caller that wants
            // the event must add it.
            if (intent.getBooleanExtra(reportEventKey, false)) {
                String deepLink = intent.getStringExtra("click_url");
                Map<String, String> reportMap = new HashMap<>();
                try {
                    // HashMap accepts null values, so a missing click_url is still reported, with
                    // a null deepLink.
                    reportMap.put("deepLink", deepLink);
                } catch (Exception e) {
                }
                AdReporter.reportEventWithParams("report_notification_click", reportMap);
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("HandleNotificationActiv", "startActivityByIntent Exception = " + e);
        }
    }
}
