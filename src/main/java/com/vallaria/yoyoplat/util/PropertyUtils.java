package com.vallaria.yoyoplat.util;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties), which is how debug switches are
 * set on a device: adb shell setprop KEY VALUE. A JVM system property of the same name, where
 * set, is read first.
 */
public class PropertyUtils {

    public static String getProperty(String key, String defaultValue) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean isLogEnabled() {
        return "1".equals(getProperty("debug.yoyo.log", "0"));
    }
}
