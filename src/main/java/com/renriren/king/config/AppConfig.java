/*
 * Central app switches: base URLs and debug toggles read from system properties, channel flags
 * fixed when the class loads, and authorization and real-name settings kept in SharedPreferences.
 */
package com.renriren.king.config;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.utils.ChannelUtils;
import com.vallaria.yoyoplat.util.PropertyUtils;

public class AppConfig {

    /**
     * A system property can override the base URL; otherwise debug mode picks between two built-in
     * addresses. Being static final, it is resolved once at class load, so later property changes
     * apply only after a restart.
     */
    public static final String BASE_URL = PropertyUtils.getProperty("debug.idiom.base.url", isDebugMode() ? "http://203.0.113.10:8091/" : "https://api.example/");

    public static final String H5_URL = isDebugMode() ? "http://192.168.1.32:7456" : "https://h5.example/html/hongbao/web-mobile/index.html";
    /**
     * Mutable static flag held only in memory and not persisted.
     */
    public static boolean isLoggedOut =  false;

    /**
     * Computed once at class load from the channel type; a later channel change does not update
     * it.
     */
    public static final boolean isSpecialChannel = ChannelUtils.getChannelType() == ChannelUtils.CHANNEL_TYPE_4;
    public static final boolean isSpecialOrLiteChannel = ChannelUtils.getChannelType() == ChannelUtils.CHANNEL_TYPE_4 ||  ChannelUtils.getChannelType() == ChannelUtils.CHANNEL_TYPE_12;

    public static boolean isDebugMode() {
        // Only the exact value 1 enables debug mode; a missing property falls back to 0.
        return TextUtils.equals("1", PropertyUtils.getProperty("debug.idiom.debug.mode", "0"));
    }

    public static boolean isIgnoreWx() {
        return TextUtils.equals("1", PropertyUtils.getProperty("debug.idiom.ignore.wx", "0"));
    }

    public static boolean isAuthorization() {
        return SPUtils.getInstance().getBoolean("isAuthorization", false);
    }

    public static void setAuthorization(boolean authorization) {
        SPUtils.getInstance().put("isAuthorization", authorization);
    }


    public static boolean isRegisterRealName() {
        return SPUtils.getInstance().getBoolean("isRegisterRealName", false);
    }

    public static void setRegisterRealName(boolean registerRealName) {
        SPUtils.getInstance().put("isRegisterRealName", registerRealName);
    }

    public static boolean isAuthorizedUser() {
        // Returns the stored isAuthorization flag, which is false until setAuthorization(true) has
        // been saved.
        return isAuthorization();
    }

    public static boolean isRealNameAuthRequired() {
        // The stored default is -1, so this stays false until type 1 is saved.
        return getAuthenticationSwitchType() == 1;
    }
    /**
     * Not final, so any code can reassign these type values at runtime.
     */
    public static int AUTH_TYPE_REALNAME = 1;
    public static int AUTH_TYPE_OPTIONAL = 2;
    public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    public static final String ALIPAY_SCHEME = "kingalipay";

    public static int getAuthenticationSwitchType() {
        return SPUtils.getInstance().getInt("authenticationSwitchType", -1);
    }

    public static void setAuthenticationSwitchType(int type) {
        SPUtils.getInstance().put("authenticationSwitchType", type);
    }
}
