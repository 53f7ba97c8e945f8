package com.vallaria.ad.main;

import android.content.Context;

import java.util.Map;

/** Entry of the ad library for the app. */
public class YoYoAdManager {

    /** A new factory for ad requests made from context (an activity or the application). */
    public static IAdFactory getAdFactory(Context context) {
        return new YoYoAdFactory(context);
    }

    /** Told when the ad SDKs were started, with each started SDK's init time in ms. */
    public interface IAdInitCallBack {
        void initEnd(Map<String, Long> initTimes);
    }
}
