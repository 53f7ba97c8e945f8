package com.renriren.king.utils;

import com.renriren.king.log.LogUtils;
import com.vallaria.ad.bean.SdkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event report. No analytics SDK is linked, so each event is written with its params
 * to the log, where a collector on the device picks it up.
 */
public class AdReporter {
    private static final String TAG = "AdReporter";

    public static void reportEvent(String event) {
        reportEventWithParams(event, null);
    }

    public static void reportEventWithParams(String event, Map<String, ?> params) {
        LogUtils.info(TAG, event + (params == null ? "" : " " + params));
    }

    public static void reportAdEvent(String event, int adId, SdkInfo sdkInfo, int placement) {
        reportEventWithParams(event, adParams(adId, sdkInfo, placement));
    }

    public static void reportAdRequestEnd(String event, int adId, SdkInfo sdkInfo, boolean success, String error, int placement) {
        Map<String, Object> params = adParams(adId, sdkInfo, placement);
        params.put("success", success);
        params.put("error", error);
        reportEventWithParams(event, params);
    }

    /** The attribution source as shown to people: 0 or less is organic. */
    public static String getAttributeSourceName(int attributeSource) {
        return attributeSource <= 0 ? "自然量" : "归因渠道" + attributeSource;
    }

    private static Map<String, Object> adParams(int adId, SdkInfo sdkInfo, int placement) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("placement", placement);
        if (sdkInfo != null) {
            params.put("source", sdkInfo.getSource());
            params.put("ad_place_id", sdkInfo.getAdPlaceId());
            params.put("ecpm", sdkInfo.getECPM());
        }
        return params;
    }
}
