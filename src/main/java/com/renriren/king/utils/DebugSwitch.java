package com.renriren.king.utils;

import com.vallaria.yoyoplat.util.PropertyUtils;

/** Debug switches, set on a device with adb shell setprop, like AppConfig's. */
public class DebugSwitch {

    public static boolean isLogEnabled() {
        return "1".equals(PropertyUtils.getProperty("debug.idiom.log", "0")) || isDebug();
    }

    public static boolean isDebug() {
        return "1".equals(PropertyUtils.getProperty("debug.idiom.debug.mode", "0"));
    }
}
