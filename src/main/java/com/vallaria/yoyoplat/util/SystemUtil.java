/*
 * Reads device identifiers and SIM state, turning missing values into "" rather than null.
 */
package com.vallaria.yoyoplat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SystemUtil {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Secure settings can return null; returning "" spares callers a null check.
        return id == null ? "" : id;
    }

    /** The device id, or "" where the system refuses it (no permission, Android 10 and later). */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard(Context context) {
        int state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Only the absent and unknown states count as no card; any other state, such as a locked
        // or ready card, counts as present.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
