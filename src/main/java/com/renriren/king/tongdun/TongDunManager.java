/*
 * Starts FMAgent once in the production environment and keeps the black box string it delivers as
 * a device token. The init callback stores acceptable values in memory and in SPUtils under
 * tong_dun_device_id. getBlackBox serves the in-memory value, loads the stored one on first use,
 * and returns an empty string whenever debug mode is on.
 */
package com.renriren.king.tongdun;

import android.content.Context;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.renriren.king.log.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.utils.AdReporter;
import com.renriren.king.utils.DebugSwitch;

import java.util.HashMap;
import java.util.Map;

public class TongDunManager {

    private static String deviceId;
    /**
     * Set true on the first init and never cleared, so a start that fails is not retried.
     */
    private static boolean initialized;

    public static void init(Context context) {
        LogUtils.debug("TongDunManager", "initIfNeed isInit = " + initialized);
        if (!initialized) {
            initialized = true;
            Map options = new HashMap<>();
            options.put(FMAgent.OPTION_PARTNER_CODE, "YOUR_PARTNER_CODE");
            FMAgent.initWithCallback(context, FMAgent.ENV_PRODUCTION, options, new FMCallback() {
                @Override
                public void onEvent(String blackBox) {
                    LogUtils.debug("TongDunManager", "callback_blackbox: " + blackBox);
                    if (!TextUtils.isEmpty(blackBox)) {
                        // Values of 512 characters or more are neither kept nor stored; only an
                        // event is reported, so the previous token stays in use.
                        if (blackBox.length() < 512) {
                            deviceId = blackBox;
                            SPUtils.getInstance().put("tong_dun_device_id", blackBox);
                        } else {
                            AdReporter.reportEvent("report_tongdun_device_id_too_long");
                        }
                    }
                }
            });
        }
    }

    public static String getBlackBox() {
        if (DebugSwitch.isDebug()) {
            LogUtils.debug("TongDunManager", "getBlackBox is Ignore");
            return "";
        }
        // A missing stored value is cached as "", so preferences are read at most once.
        if (deviceId == null) {
            deviceId = SPUtils.getInstance().getString("tong_dun_device_id", "");
        }
        return deviceId;
    }
}
