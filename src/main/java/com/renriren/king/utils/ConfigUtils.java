/*
 * Holds app-wide settings shared through one lazily created instance and static fields. These
 * cover the server's common config that drives notification timing, a cached request interval, the
 * offset between device and server clocks, and a cached attribution source. Notice getters return
 * their defaults (0 or false) until setCommonConfig has stored a reply. Values read from
 * preferences are cached in static fields on first use, so later preference changes are not seen
 * in the same process.
 */
package com.renriren.king.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.bean.ConfigBean;
import com.renriren.king.bean.GameCommonConfigResp;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.LogUtils;

public class ConfigUtils {
    public static long ONE_MINUTE_MS = 60 * 1000;
    /**
     * Added to the device clock by getServerTimeMillis; stays 0 until setCurrentTime receives a
     * positive server time.
     */
    public static long timeDeviation; //本地时间和服务器时间的差
    private static long requestInterval; //请求配置的时间间隔，单位是毫秒
    private static long lastSyncTime;
    private static long lastSyncElapsed;
    private static Integer attributeSource;

    private final String configSpName = "app_config";


    /**
     * Class-holder idiom: the JVM creates the instance when getInstance first touches this class,
     * giving thread-safe lazy creation without explicit locking.
     */
    private static class InstanceHolder{
        private static ConfigUtils instance = new ConfigUtils();
    }

    public static ConfigUtils getInstance(){
        return InstanceHolder.instance;
    }

    private ConfigBean configBean;

    private boolean syncing = false;
    private boolean enabled = true;
    private final Object lock = new Object();
    private boolean initialized = false;
    private boolean loaded = false;

    public ConfigUtils() {}

    /** Takes the server's commonConfig reply as the config that the notice settings read. */
    public void setCommonConfig(GameCommonConfigResp resp) {
        // A new bean replaces the old one rather than updating the stored bean in place.
        ConfigBean bean = new ConfigBean();
        bean.setCommonConfig(resp.getConfigBean());
        configBean = bean;
    }




    public long getConfigRequestInterval(Context context) {
        // Cached in milliseconds after the first call. Example: a stored value of 5 gives 5 ×
        // 60,000 = 300,000 ms, and a missing or non-positive value gives the default 120 minutes,
        // 7,200,000 ms.
        if (requestInterval > 0) {
            return requestInterval;
        }
        requestInterval = SPUtils.getInstance(configSpName).getInt(
                "request_interval", 0);
        if (requestInterval <= 0) {
            requestInterval = 120;
        }
        requestInterval *= ONE_MINUTE_MS; //转化成毫秒
        LogUtils.debug("ConfigUtils", "getConfigRequestInterval = " + requestInterval);
        return requestInterval;
    }




    //获取通知初次提醒的延迟时间
    public long getNoticeDelayTime() {
        if (null != configBean && configBean.getCommonConfig() != null) {
            // The config value is in seconds, so 30 becomes 30,000 ms; multiplying by 1000L widens
            // to long before the product is formed.
            return configBean.getCommonConfig().getNoticeDelayTime() * 1000L;
        }
        return 0;
    }

    //是否开启通知
    public boolean isNoticeOpen() {
        // A logged-out state disables notices even when the server config turns them on.
        if (AppConfig.isLoggedOut) return false;
        if (null != configBean && configBean.getCommonConfig() != null) {
            return configBean.getCommonConfig().isOpenNotice();
        }
        return false;
    }

    //获取通知提醒时间间隔
    public long getNoticeInterval() {
        if (null != configBean && configBean.getCommonConfig() != null) {
            // Same seconds-to-milliseconds conversion as the delay; returns 0 when no config is
            // stored.
            return configBean.getCommonConfig().getNoticeInterval() * 1000L;
        }
        return 0;
    }

    public static long getServerTimeMillis(){
        LogUtils.debug("ConfigUtils", "currentTimeMillis = " + System.currentTimeMillis() + ", TIME_DEVIATION = " + timeDeviation);
        return System.currentTimeMillis() + timeDeviation;
    }

    public static long getServerTimeSeconds() {
        return getServerTimeMillis() / 1000;
    }

    public static void setCurrentTime(long currentTime) {
        if (currentTime > 0) {
            // Example: server 1,000,090,000 and device 1,000,000,000 give +90,000 ms, which is
            // kept, while a +30,000 difference falls under one minute and is reset to 0. Zero or
            // negative input leaves the previous offset in place.
            timeDeviation = currentTime - System.currentTimeMillis();
            LogUtils.debug("ConfigUtils", "setCurrentTime TIME_DEVIATION = " + timeDeviation);
            if (Math.abs(timeDeviation) < ONE_MINUTE_MS) {
                //相差一分钟以内的，以本地时间为准
                timeDeviation = 0;
            }
        }
    }

    //缓存归因渠道来源
    public static void setAttributeSource(int source){
        // Only positive sources are persisted, but any value, including 0 or a negative one,
        // replaces the in-memory cache.
        if(source > 0) SPUtils.getInstance().put("attributeSource", source);
        attributeSource = source;
    }

    /**
     * Updates only the in-memory cache and leaves preferences unchanged.
     */
    public static void setCachedAttributeSource(int source){
        attributeSource = source;
    }

    public int getAttributeSource(){
        if(attributeSource == null){
            // -1 marks that no source was ever saved.
            attributeSource = SPUtils.getInstance().getInt("attributeSource", -1);
        }
        return attributeSource;
    }

}
