/*
 * Turns a NotificationBean into RemoteViews for a custom notification: createRemoteViews picks a
 * layout by template type, and buildRemoteViews fills its title, subtitle, button and icon, hiding
 * each part that has no content. Keyword highlighting is delegated to
 * NotificationUtils.createHighlightedText.
 */
package com.renriren.king.notification;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.bean.NotificationBean;
import com.renriren.king.log.LogUtils;

public class NotificationViewFactory {

    private static final String TAG = NotificationViewFactory.class.getSimpleName();
    private static Boolean cachedFlag = null;

    public static RemoteViews createRemoteViews(NotificationBean config) {
        // Style 2 is the default, so template type 2 and any unlisted type share it.
        int resId = R.layout.custom_notification_style_2;
        switch (config.getNoticeTemplateType()) {
            case 1: {
                resId = R.layout.custom_notification_style_1;
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                resId = R.layout.custom_notification_style_3;
                break;
            }
            case 4: {
                resId = R.layout.custom_notification_style_4_2;
                break;
            }
            case 5:{
                resId = R.layout.custom_notification_style_5;
                break;
            }
        }
        return buildRemoteViews(config, resId);

    }

    public static RemoteViews buildRemoteViews(NotificationBean config, int resId) {
        RemoteViews remoteViews = new RemoteViews(InitApp.getAppContext().getPackageName(), resId);
        String title = config.getTitle();
        if (!TextUtils.isEmpty(title)) {
            remoteViews.setViewVisibility(R.id.title, View.VISIBLE);
            // The title keyword is highlighted in its colour; without a keyword the plain title is
            // shown.
            setStyledText(title, config.getTitleKeyword(), config.getTitleKeyWorldColor(), remoteViews, R.id.title);
        } else {
            remoteViews.setViewVisibility(R.id.title, View.GONE);
        }

        String subtitle = config.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            remoteViews.setViewVisibility(R.id.text, View.VISIBLE);
            setStyledText(subtitle, config.getSubtitleKeyword(), config.getSubtitleKeywordColor(), remoteViews, R.id.text);
        } else {
            remoteViews.setViewVisibility(R.id.text, View.GONE);
        }

        String buttonText = config.getButtonText();
        String buttonColor = config.getButtonColor();
        if(!TextUtils.isEmpty(buttonText)){
            remoteViews.setViewVisibility(R.id.tv_btn, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_btn,buttonText);

            if(!TextUtils.isEmpty(buttonColor)){
                try{
                    // setInt calls TextView.setTextColor(int) on the rendered view; a malformed
                    // colour string makes parseColor throw, and the button keeps the layout's
                    // colour.
                    remoteViews.setInt(R.id.tv_btn, "setTextColor", Color.parseColor(buttonColor));
                }catch (Exception ignored){}
            }

            // A background id of 0 means none, which leaves the layout's background in place.
            if(config.getBackgroundResourceId() != 0){
                try{
                    remoteViews.setInt(R.id.tv_btn, "setBackgroundResource", config.getBackgroundResourceId());
                }catch (Exception ignored){}
            }

        }else {
            remoteViews.setViewVisibility(R.id.tv_btn, View.GONE);
        }

        int notificationIconRes = config.getNotificationIconRes();
        // An icon id of 0 hides the icon view instead of showing an empty image.
        if (notificationIconRes != 0) {
            remoteViews.setImageViewResource(R.id.iv_icon, notificationIconRes);
        } else {
            remoteViews.setViewVisibility(R.id.iv_icon, View.GONE);
        }
        return remoteViews;
    }


    private static void setStyledText(
            CharSequence text,
            String keyword,
            String colorCode,
            RemoteViews remoteViews,
            int viewId) {
        if (!TextUtils.isEmpty(keyword)){
            // Fallback highlight colour for when colorCode cannot be parsed, so a bad code still
            // highlights the keyword.
            int color = 0xFFF04A34;
            try {
                // Color.parseColor accepts forms like "#FF2C2C" or "#FFEB00"; anything it cannot
                // parse throws and is logged.
                color = Color.parseColor(colorCode);
            } catch (Exception e) {
                LogUtils.errorWithTag(TAG, "parseColor Exception : " + e);
            }

            SpannableString styledText = NotificationUtils.createHighlightedText(
                    text,
                    keyword,
                    color
            );

            remoteViews.setTextViewText(viewId, styledText);
        }else {
            remoteViews.setTextViewText(viewId, text);
        }
    }

}
