package com.renriren.king.utils;

import com.renriren.king.config.AppConfig;
import com.vallaria.yoyoplat.util.PropertyUtils;

/** Debug switches, set on a device with adb shell setprop, like AppConfig's. */
public class DebugSwitch {

    public static boolean isLogEnabled() {
        return "1".equals(PropertyUtils.getProperty("debug.idiom.log", "0"));
    }

    public static boolean isDebug() {
        return AppConfig.isDebugMode();
    }
}
