/*
 * Starts the SmAntiFraud SDK and keeps the server-assigned device id it reports. init uses a
 * static flag so the SDK is started at most once, then hands off to initSdk. initSdk configures
 * the options, creates the engine and registers a callback. That callback later URL-encodes each
 * accepted id and writes it both to the static field and to SPUtils under smDeviceId. getDeviceId
 * reads the field first and falls back to the stored value, so an id saved on an earlier launch is
 * available before the SDK calls back.
 */
package com.renriren.king.smantifraud;

import android.content.Context;

import com.renriren.king.log.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ishumei.smantifraud.SmAntiFraud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 该类初始化数美插件
 */
public class SmAntiFraudManager {
    /**
     * Set before initSdk runs so a repeat call does nothing; initSdk clears it again if setup
     * throws, which lets a later init retry.
     */
    private static boolean initialized;
    /**
     * URL-encoded server id; null until a callback succeeds or getDeviceId loads the stored copy.
     */
    private static String deviceId;

    /**
     * 数美初始化
     *
     * @param context Application
     */
    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            initSdk(context);
        }
    }

    private static void initSdk(Context context) {
        try {
            LogUtils.debug("SmAntiFraudManager", "== init == ");
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            // 设置组织机构标识
            option.setOrganization("YOUR_ORGANIZATION");
            // 设置分配的appId
            option.setAppId(context.getPackageName());
            // 设置公钥
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjExMjAxMDkwMDA5WhcNNDExMTI2MDkwMDA5WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDQwIo5KvEos0kKwQRZdtTFMhN1jZk5vNcEKbxd9xHoey3qPx0u5q9Bq0KUbP44UemDNCYG3NghiZrA/44ias+pLjMvcg5UzegRDB3rJXBG98n6fx0rlryDzeYKB7X0d/9qzEZDbbfyAQPrfz5skNrF5ssuU0X0sey+odh9VL1a1MmEEGEVEtmJevD+OROzUhDl6JctO6LJVKDK46E9iq8gh2O+8n3DPTE2QsmubntrNWVzz5I6LbQlbn3mmLjrO9Yg6LQUaoJHcxYWwVJxuzk7GfdLXz49rxd5g41bmITqOFaSRA968aP9KBYc+0LbfEEv+pWkSZyHuSYuiKSKWz51AgMBAAGjUDBOMB0GA1UdDgQWBBRkWQ5LGQWI3D6Y4yJlY1NUB01G/zAfBgNVHSMEGDAWgBRkWQ5LGQWI3D6Y4yJlY1NUB01G/zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBAtDg1e+fu9wOSNWpzwhi4tL5rD/ZugjAGG/2kZ+Pt/CbXVZM3Kp43wZsdN8WiEJZnWn3jG1EcA6W8wAfhaBDql7QOkelyK1oJjp+I+dNfDMYbHmb9zye8x3Ktu/4DqHoG3CF5+ZCVPoEF/vFGZPGrPNbsOYFQdalv+bNqdEsgOMLVvJGHlWVfjnBLXlLqFdVJ9L6LySVfQFXICExSA68ImY5CegaGQMyzidxsEpb6xMGhzBSIcGvXw1GZbQhzvWBaeuV5+UfMoy8OXfL5K0wh9V481P0O/H0g6A1Cb3zy7F7PQIcSIiclMBkv+grQVf8j9NTl/KwVcc+kY+pkP1nG");
            // 创建并初始化引擎
            SmAntiFraud.create(context, option);
            // 注册服务端设备指纹监听器
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                // Runs after create, when the SDK delivers the server id; ids that are null or do
                // not start with "B" are dropped, and any earlier id stays in place.
                @Override
                public void onSuccess(String serverId) {
                    LogUtils.debug("SmAntiFraudManager", "onSuccess deviceId = " + serverId);
                    if (serverId == null || !serverId.startsWith("B")) {
                        return;
                    }
                    try {
                        // Encoding makes the id usable in a URL query, e.g. "B+a/b=" becomes
                        // "B%2Ba%2Fb%3D"; this encoded form is what gets persisted and what
                        // getDeviceId returns.
                        deviceId = URLEncoder.encode(serverId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.debug("SmAntiFraudManager", "onSuccess URLEncoder = " + e);
                        deviceId = serverId.replaceAll("=", "%3D")
                                .replaceAll("?", "%3F")
                                .replaceAll("&", "%26")
                                .replaceAll(" ", "%20");
                    }
                    // Persisting lets getDeviceId answer on a later launch before this callback
                    // fires.
                    SPUtils.getInstance().put("smDeviceId", deviceId);
                }

                @Override
                public void onError(int code) {
                    LogUtils.debug("SmAntiFraudManager", "onError code = " + code);
                }
            });
            LogUtils.debug("SmAntiFraudManager", "== init end == ");
        } catch (Exception e) {
            // Only exceptions thrown while configuring, creating or registering reach this catch;
            // the callbacks run later, outside this try.
            LogUtils.debug("SmAntiFraudManager", "init Exception = " + e);
            initialized = false;
        }
    }

    public static String getDeviceId() {
        // Lazy load from preferences; a default "" is also cached here, so preferences are read
        // only once and any later id arrives only through onSuccess.
        if (deviceId == null) {
            deviceId = SPUtils.getInstance().getString("smDeviceId", "");
        }
        return deviceId;
    }
}
