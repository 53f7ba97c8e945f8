/*
 * Starts the Pangle SDK and keeps two static flags. sInit turns true as soon as init is called.
 * sInitSuccess turns true only when the SDK reports success, so a pending or failed start shows as
 * started but not successful.
 */
package com.vallaria.ad.confusion;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Starts the Pangle SDK (TOU_TIAO) once. */
public class TTAdManagerHolder {
    private static boolean sInit;
    private static boolean sInitSuccess;

    /** Whether init was called. */
    public static boolean hasInit() {
        return sInit;
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static void init(Context context, String appId, final TTAdSdk.InitCallback callback) {
        // Set before the SDK answers; init itself does not refuse a second call.
        sInit = true;
        TTAdSdk.init(context, appId, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                sInitSuccess = true;
                // The flag is set before the callback runs, so the callback already sees
                // isInitSuccess true; callback must not be null.
                callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                callback.fail(code, msg);
            }
        });
    }
}
