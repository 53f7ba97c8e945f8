/*
 * Resolves the app's channel number once per process and compares it with the number saved from an
 * earlier install in preferences. The current number is fixed at 3. On its first call,
 * getChannelType reads "lastChannelType" and reports a change event when a positive saved value
 * differs. It may then keep the saved number and name instead of the current ones. getChannelName
 * relies on that same first call to fill channelName, so both methods share lazily set static
 * state.
 */
package com.renriren.king.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtils {

    public static int CHANNEL_TYPE_1 = 1;
    public static int CHANNEL_TYPE_2 = 2;
    public static int CHANNEL_TYPE_3 = 3;
    public static int CHANNEL_TYPE_4 = 4;
    public static int CHANNEL_TYPE_5 = 5;
    public static int CHANNEL_TYPE_6 = 6;
    public static int CHANNEL_TYPE_7 = 7;
    public static int CHANNEL_TYPE_8 = 8;
    public static int CHANNEL_TYPE_9 = 9;
    public static int CHANNEL_TYPE_10 = 10;
    public static int CHANNEL_TYPE_11 = 11;
    public static int CHANNEL_TYPE_12 = 12;
    public static int CHANNEL_TYPE_13 = 13;
    public static int CHANNEL_TYPE_14 = 14;
    public static int CHANNEL_TYPE_15 = 15;
    public static int CHANNEL_TYPE_16 = 16;
    public static int CHANNEL_TYPE_17 = 17;
    public static int CHANNEL_TYPE_18 = 18;
    public static int CHANNEL_TYPE_19 = 19;
    public static int CHANNEL_TYPE_20 = 20;
    public static int CHANNEL_TYPE_21 = 21;
    public static int CHANNEL_TYPE_22 = 22;
    /**
     * Null until the first getChannelType call; once set, later calls skip the preference check
     * and only log and return it.
     */
    private static Integer channelType;  // 当前渠道

    /**
     * Filled from preferences only when the saved channel is kept; otherwise it stays null and
     * getChannelName falls back to its default name.
     */
    private static String channelName;


    public static int getChannelType() {
        if (null == channelType) {
            channelType = 3;
            // 检查渠道切换
            int lastChannelType = SPUtils.getInstance().getInt("lastChannelType", 0);
            LogUtils.debug("BuildConfigUtils", "lastChannelType = " + lastChannelType + ", nowChannelType = 3");
            if (lastChannelType != 3) {
                if (lastChannelType > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("channel_type_original", String.valueOf(lastChannelType));
                    params.put("channel_type_original_now", lastChannelType + "_3");
                    AdReporter.reportEventWithParams("app_channel_change", params);
                }
                // Worked case: saved 7, current 3. Since 7 is not in {1, 3, 4} and 3 is, the saved
                // 7 and its saved name win for this process. A saved 1 or 4 is valid, so
                // channelType stays 3.
                if (lastChannelType > 0 && !isValidChannelType(lastChannelType) && isValidChannelType(3)) {
                    channelType = lastChannelType;
                    channelName = SPUtils.getInstance().getString("lastChannelName", "oppo");
                    // 旧渠道无效而新渠道有效时，沿用旧渠道，同时上传事件
                    Map<String, String> params = new HashMap<>();
                    params.put("channel_type_original", String.valueOf(lastChannelType));
                    params.put("channel_type_original_now", lastChannelType + "_3");
                    AdReporter.reportEventWithParams("app_reinstall_by_app_store", params);
                } else if (!isValidChannelType(3)) {
                    // 新包无效的情况
                    SPUtils.getInstance().put("lastChannelType", 3);
                    SPUtils.getInstance().put("lastChannelName", "oppo");
                }
            }
        }
        LogUtils.debug("BuildConfigUtils", "getChannelType sChannelType = " + channelType);
        return channelType;
    }

    public static boolean isValidChannel(){
        return isValidChannelType(getChannelType());
    }

    /**
     * Only 1, 3 and 4 count as valid; every other number, including 0 and negatives, returns
     * false.
     */
    public static boolean isValidChannelType(int channelType) {
        return channelType == CHANNEL_TYPE_4 || channelType == CHANNEL_TYPE_3|| channelType ==CHANNEL_TYPE_1;
    }

    public static String getChannelName(){
        // Calls getChannelType only for its side effect of loading the saved name; if channelType
        // is already set, this does not read preferences again.
        if (channelName == null) getChannelType();
        return !TextUtils.isEmpty(channelName) ? channelName : "oppo";
    }




}
