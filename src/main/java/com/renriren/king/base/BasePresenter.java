/*
 * Builds the common device, app and session parameters sent with network requests, either as a Map
 * of typed values or as a "key=value&key=value" string. All builders read the same static caches
 * for IMEI, Android ID and version code, so a value fetched by one call is reused by later calls
 * in the same process. getDefaultStringParams returns an empty builder when the user has not
 * granted authorization, while the other two always build the full set and leave gated identifiers
 * empty or null. encryptParams hands a finished builder to the native library for encoding.
 * Instances hold only a Context and a group of Rx subscriptions.
 */
package com.renriren.king.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.LogUtils;
import com.renriren.king.smantifraud.SmAntiFraudManager;
import com.renriren.king.tongdun.TongDunManager;
import com.renriren.king.utils.ChannelUtils;
import com.renriren.king.utils.ConfigUtils;
import com.vallaria.yoyoplat.base.ApiConstants;
import com.vallaria.yoyoplat.util.PropertyUtils;
import com.vallaria.yoyoplat.util.SystemUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class BasePresenter {
    protected Context context;
    /**
     * Holds this presenter's Rx subscriptions so they can be cleared or disposed as one group.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Static, so shared by every presenter and every builder call for the life of the process;
     * stays null until an authorized fetch returns a value.
     */
    private static String cachedImei;
    /**
     * Zero means the version code has not been read yet.
     */
    private static int cachedVersionCode;
    private static String cachedAndroidId;
    /**
     * Wall-clock millis of the last IMEI fetch attempt; starting at 0 lets the first gated attempt
     * pass the ten-minute check.
     */
    private static long imeiFetchTime;

    public BasePresenter(Context context) {
        this.context = context;
    }

    /**
     * Starts query strings with the timestamp pair so every later pair can be appended with a
     * leading &.
     */
    public static StringBuilder buildTimestampPrefix() {
        return new StringBuilder().append("timestamp=").append(getTimestamp());
    }

    /**
     * Same fields as the string builders, but numbers stay numbers in the map; there is no
     * authorization check here, so gated identifiers may come back empty or null.
     */
    public static Map<String, Object> getRequestParams(Context context) {
        Map<String, Object> map = new HashMap<>();
        String imei = getImei(InitApp.getAppContext());
        // One specific IMEI value is treated as no IMEI and sent as an empty string; every builder
        // applies the same check.
        imei = "866402030341888".equals(imei) ? "" : imei;
        map.put("imei", imei);
        map.put("androidId", getAndroidId(context));
        map.put("phoneModel", Build.MODEL);
        map.put("phoneBrand", Build.BRAND);
        map.put("appVersionInt", getAppVersionInt());
        map.put("appVersion", AppUtils.getAppVersionName());
        map.put("androidVersion", Build.VERSION.SDK_INT);
        map.put("version", getAppVersionInt());
        map.put("timestamp", getTimestamp());
        map.put("oaid", InitApp.getInstance().getOAID());
        map.put("channel", ChannelUtils.getChannelType());
        map.put("productType", 2003);
        map.put("packageName", context.getPackageName());
        map.put("blackBox", TongDunManager.getBlackBox());
        map.put("tdAppName", "your_td_app_name");
        map.put("smDeviceId", SmAntiFraudManager.getDeviceId());
        map.put("uid", SPUtils.getInstance().getString("uid",""));
        map.put("token", SPUtils.getInstance().getString("token",""));
        // attributeSource is sent only when positive, so a value of 0 or below leaves the key out.
        if (ConfigUtils.getInstance().getAttributeSource() > 0) {
            map.put("attributeSource", ConfigUtils.getInstance().getAttributeSource());
        }
        return map;
    }

    public static StringBuilder getDefaultStringParams(Context context) {
        StringBuilder builder = new StringBuilder();
        // Without authorization nothing is appended and the caller receives an empty builder.
        if (!AppConfig.isAuthorizedUser()) {
            LogUtils.debug("BasePresenter", "getDefaultStringParams 没允许联网");
            return builder;
        }
        String imei = getImei(context);
        imei = "866402030341888".equals(imei) ? "" : imei;
        builder.append("imei=");
        builder.append(imei);

        builder.append("&androidId=");
        builder.append(getAndroidId(context));
        builder.append("&phoneModel=");
        builder.append(Build.MODEL);

        builder.append("&phoneBrand=");
        builder.append(Build.BRAND);

        builder.append("&appVersion=");
        builder.append(AppUtils.getAppVersionName());

        builder.append("&appVersionInt=");
        builder.append(getAppVersionInt());

        builder.append("&androidVersion=");
        builder.append(Build.VERSION.SDK_INT);

        builder.append("&version=");
        builder.append(getAppVersionInt());
        builder.append("&timestamp=");
        builder.append(getTimestamp());
        builder.append("&oaid=");
        builder.append(InitApp.getInstance().getOAID());
        builder.append("&channel=");
        builder.append(ChannelUtils.getChannelType());
        builder.append("&productType=");
        builder.append(2003);
        builder.append("&packageName=" + context.getPackageName());
        builder.append("&blackBox=" + TongDunManager.getBlackBox());
        builder.append("&tdAppName=your_td_app_name");
        builder.append("&smDeviceId=" + SmAntiFraudManager.getDeviceId());
        builder.append("&uid=" + SPUtils.getInstance().getString("uid",""));
        builder.append("&token=" + SPUtils.getInstance().getString("token",""));
        if (ConfigUtils.getInstance().getAttributeSource() > 0) {
            builder.append("&attributeSource=" +ConfigUtils.getInstance().getAttributeSource());
        }

        return builder;
    }


    /**
     * Same as buildStringParams with apiVersion 0, which leaves out the apiVersion pair.
     */
    public static StringBuilder getStringParams(Context context) {
        return buildStringParams(context, 0);
    }

    /**
     * Unlike getDefaultStringParams there is no authorization check, and flymeVersion plus an
     * optional cityId are added; e.g. apiVersion 2 yields
     * "timestamp=...&appVersion=...&...&apiVersion=2".
     */
    public static StringBuilder buildStringParams(Context context, int apiVersion) {
        StringBuilder builder = buildTimestampPrefix();
        String imei = getImei(InitApp.getAppContext());


        imei = "866402030341888".equals(imei) ? "" : imei;
        builder.append("&appVersion=");
        builder.append(AppUtils.getAppVersionName() );

        builder.append("&appVersionInt=");
        builder.append(getAppVersionInt());

        builder.append("&androidVersion=");
        builder.append(Build.VERSION.SDK_INT + "");

        builder.append("&androidId=");
        builder.append(getAndroidId(context));
        builder.append("&phoneModel=");
        builder.append(Build.MODEL);

        builder.append("&phoneBrand=");
        builder.append(Build.BRAND);

        builder.append("&imei=");
        builder.append(imei);

        builder.append("&flymeVersion=");
        // Uses the build display id system property, or the text unknown when it is absent.
        builder.append(PropertyUtils.getProperty("ro.build.display.id", "unknown"));

        builder.append("&oaid=");
        builder.append(InitApp.getInstance().getOAID() + "");

        builder.append("&channel=");
        builder.append(ChannelUtils.getChannelType() + "");
        builder.append("&smDeviceId=");
        builder.append(SmAntiFraudManager.getDeviceId());

        builder.append("&productType=");
        builder.append(2003);

        builder.append("&packageName=" + context.getPackageName());

        builder.append("&blackBox=" + TongDunManager.getBlackBox());

        builder.append("&tdAppName=your_td_app_name");

        builder.append("&uid=" + SPUtils.getInstance().getString("uid",""));

        builder.append("&token=" + SPUtils.getInstance().getString("token",""));

        // cityId is added only when the platform constants hold a non-empty value.
        String cityId = ApiConstants.getCid();
        if (!TextUtils.isEmpty(cityId)) {
            builder.append("&cityId=");
            builder.append(cityId);
        }

        if (apiVersion > 0) {
            builder.append("&apiVersion=" + apiVersion);
        }
        if (ConfigUtils.getInstance().getAttributeSource() > 0) {
            builder.append("&attributeSource=" + ConfigUtils.getInstance().getAttributeSource());
        }
        return builder;
    }


    public static String getTimestamp() {
        // Seconds from the server-adjusted clock, zero-padded to at least ten digits; e.g. 5000 ms
        // becomes "0000000005".
        return String.format("%010d", ConfigUtils.getServerTimeMillis() / 1000);
    }

    public static String encryptParams(StringBuilder builder, int mode) {
        // The string and mode are forwarded unchanged to the native encoder with the application
        // context.
        return NativeLib.e(InitApp.getAppContext(), builder.toString(), mode);
    }

    /**
     * Synchronized so concurrent first calls cannot both read and scale the cache; once set, the
     * value is fixed for the process.
     */
    public static synchronized int getAppVersionInt() {
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }
        cachedVersionCode = AppUtils.getAppVersionCode();

        // 版本号超过 100000000 时去掉末两位
        if (cachedVersionCode > 100_000_000) {
            cachedVersionCode /= 100;
        }

        return cachedVersionCode;
    }

    public static String getAndroidId(Context context) {
        // Retries on every call until a non-empty id is obtained, but only while authorized;
        // before that it returns null.
        if (TextUtils.isEmpty(cachedAndroidId) && AppConfig.isAuthorizedUser()) {
            cachedAndroidId = SystemUtil.getAndroidId(context);
        }

        return cachedAndroidId;
    }


    public static String getImei(Context context) {
        long currentTime = System.currentTimeMillis();
        // 未缓存IMEI、距上次获取超过10分钟且已授权时才重新获取
        if (TextUtils.isEmpty(cachedImei) && Math.abs(currentTime - imeiFetchTime) > 10 * 60 * 1000 && AppConfig.isAuthorizedUser()) {
            // The time is stamped before the fetch, so a fetch that returns empty still blocks
            // retries for ten minutes; Math.abs also lets a clock moved backward by more than ten
            // minutes allow a retry.
            imeiFetchTime = currentTime;
            cachedImei = SystemUtil.getIMEI(context);
        }

        return cachedImei;
    }

    /**
     * Fetches at once when nothing is cached, ignoring both the ten-minute wait and the
     * authorization flag, and restarts the wait that getImei checks.
     */
    public static String fetchImei(Context context) {
        if (TextUtils.isEmpty(cachedImei)) {
            imeiFetchTime = System.currentTimeMillis();
            cachedImei = SystemUtil.getIMEI(context);
        }
        return cachedImei;
    }
}
