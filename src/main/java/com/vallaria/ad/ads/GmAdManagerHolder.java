/*
 * Passes the app id and name to the mediation SDK's init and keeps its callback's outcome in a
 * static flag.
 */
package com.vallaria.ad.ads;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.vallaria.yoyoplat.util.LogUtil;

/** Starts the GroMore mediation SDK (GRO_MORE); sInit tells whether it started. */
public class GmAdManagerHolder {
    /**
     * False from class load until success() runs; a fail() sets it back to false.
     */
    public static boolean sInit;

    public static void init(Context context, String appId, String appName, String channel, String subChannel) {
        // channel and subChannel are only logged, never passed to the SDK.
        LogUtil.d("GmAdManagerHolder", "init channel = " + channel + ", subChannel = " + subChannel);
        GMMediationAdSdk.init(context, appId, appName, new GMMediationAdSdk.InitCallback() {
            @Override
            public void success() {
                sInit = true;
            }

            @Override
            public void fail(int code, String msg) {
                sInit = false;
                LogUtil.e("GmAdManagerHolder", "init fail " + code + " " + msg);
            }
        });
    }
}
