package com.vallaria.ad.utils;

import android.content.Context;

import com.vallaria.ad.confusion.AdSdkInfo;

/** The ad library's stored settings (preferences file "yoyo_ad"). */
public class SPUtils {

    /** The Pangle app id stored for this install, "" when none (then the configured one is used). */
    public static String getTouTiaoAppId() {
        return AdSdkInfo.sApplication.getSharedPreferences("yoyo_ad", Context.MODE_PRIVATE)
                .getString("touTiaoAppId", "");
    }
}
