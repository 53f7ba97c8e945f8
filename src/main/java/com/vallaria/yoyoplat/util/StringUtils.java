/*
 * Treats null, blank, or "null" in any case as no value.
 */
package com.vallaria.yoyoplat.util;

public class StringUtils {

    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }
}
