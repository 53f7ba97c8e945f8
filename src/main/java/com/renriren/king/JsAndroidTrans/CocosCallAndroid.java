/*
 * Bridges calls from the game script side into native Android code. Most public static methods log
 * the call, unescape some of their string arguments, and pass the call on to one IjsCallback held
 * in a static field. The callback must be registered through setCallback before calls arrive.
 * Until then each forwarding method does nothing, and the ones that return a value give back fixed
 * defaults. The server-time and channel-type methods skip the callback and read or write utility
 * classes directly, so they work even with no callback registered.
 */
package com.renriren.king.JsAndroidTrans;

import android.text.TextUtils;

import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.ChannelUtils;
import com.renriren.king.utils.ConfigUtils;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The methods are static so callers can reach them by class name without holding an instance. Only
 * setCallback needs an instance.
 */
public class CocosCallAndroid {
    private static final String TAG = "CocosCallAndroid";
    /**
     * Shared by every instance and by all the static entry points. The last callback passed to
     * setCallback wins, and null turns forwarding off.
     */
    private static IjsCallback sCallback;

    /**
     * This writes the static field, so calling it on any instance replaces the callback for the
     * whole process. Passing null makes every forwarding method a no-op again.
     */
    public void setCallback(IjsCallback callback) {
        sCallback = callback;
    }

    /**
     * Native-side handlers for the bridge. Each static method below calls the matching method here
     * with the same arguments, after optional unescaping.
     */
    public interface IjsCallback {
        void newInterstitialAdLoad(String adId);

        void interstitialAdLoad(String adId);

        void interstitialAdShow(String adId);

        void rewardedVideoAdLoad(String adId);

        void rewardedVideoAdShow(String adId);

        void getUserInfo();

        void showLoading();

        void hideLoading();

        void wxLogin();

        void alipayLogin();

        void setSplashAdId(String adId);

        void gameLoadSuccess();

        void openSettingPage(String json);

        void nativeAdLoad(String adId);

        void nativeAdShow(String adId);

        void bannerAdLoad(String adId);

        void bannerAdClose();

        void report(String reportEvent, String reportValues);

        void attributionReport(int reportType, String reportValues);

        void gameLoadProgress(int progress);

        void nativeAdClose();

        void openUrl(String url);

        /**
         * checkLoadFinish returns this value as it is, but reports true when no callback is set.
         */
        boolean checkLoadFinish();

        void updateGameInfo(String gameInfo);

        boolean isDebugMode();

        void showExitDialogCallback(boolean finish);

        void onClickExitDialogExit();

        void onExitDialogCancel(int videoCount);

        void post(String url, String body, String params, String callbackFunction);

        /**
         * The bridge returns 0 when no callback is registered, so a 0 from getNetworkType may mean
         * either this value or no callback.
         */
        int getNetworkType();

        void visitorLogin();

        void showAppInfo();
    }

    public static void newInterstitialAdLoad(String adId) {
        // Ad ids may arrive escaped and wrapped in quotes. An escaped, quoted value such as \"a1\"
        // becomes a1 before it is logged and forwarded.
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call newInterstitialAdLoad adId = " + adId);
        // This uses a positive null check where the others return early, but the effect is the
        // same: without a callback nothing happens.
        if (sCallback != null) {
            sCallback.newInterstitialAdLoad(adId);
        }
    }

    public static void interstitialAdLoad(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call interstitialAdLoad adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.interstitialAdLoad(adId);
    }

    public static void interstitialAdShow(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call interstitialAdShow adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.interstitialAdShow(adId);
    }

    public static void rewardedVideoAdLoad(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call rewardedVideoAdLoad adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.rewardedVideoAdLoad(adId);
    }

    public static void rewardedVideoAdShow(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call rewardedVideoAdShow adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.rewardedVideoAdShow(adId);
    }

    public static void getUserInfo() {
        LogUtils.info(TAG, "call getUserInfo ");
        if (sCallback == null) {
            return;
        }
        sCallback.getUserInfo();
    }

    public static void wxLogin() {
        LogUtils.info(TAG, "call wxLogin");
        if (sCallback == null) {
            return;
        }
        sCallback.wxLogin();
    }

    public static void setSplashAdId(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call setSplashAd adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.setSplashAdId(adId);
    }


    public static void gameLoadSuccess() {
        LogUtils.info(TAG, "call gameLoadSuccess");
        if (sCallback == null) {
            return;
        }
        sCallback.gameLoadSuccess();
    }

    public static void openSettingPage(String json) {
        // Logged both before and after unescaping, so the raw and the decoded JSON can be compared
        // in the log.
        LogUtils.info(TAG, "call openSettingPage json1 = " + json);
        json = unescapeJava(json);
        LogUtils.info(TAG, "call openSettingPage json = " + json);
        if (sCallback == null) {
            return;
        }
        sCallback.openSettingPage(json);
    }

    public static void nativeAdLoad(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call nativeAdLoad adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.nativeAdLoad(adId);
    }

    public static void nativeAdShow(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call nativeAdShow adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.nativeAdShow(adId);
    }

    public static void bannerAdLoad(String adId) {
        adId = unescapeJava(adId);
        LogUtils.info(TAG, "call bannerAdLoad adId = " + adId);
        if (sCallback == null) {
            return;
        }
        sCallback.bannerAdLoad(adId);
    }


    public static void bannerAdClose() {
        LogUtils.info(TAG, "call bannerAdClose");
        if (sCallback == null) {
            return;
        }
        sCallback.bannerAdClose();
    }

    /**
     * The event name and values are forwarded without unescapeJava, unlike the ad and post
     * methods.
     */
    public static void report(String reportEvent, String reportValues) {
        LogUtils.info(TAG, "call report reportEvent = " + reportEvent + ", reportValues = " + reportValues);
        if (sCallback == null) {
            return;
        }
        sCallback.report(reportEvent, reportValues);
    }

    public static void attributionReport(int eventType, String reportValues) {
        LogUtils.info(TAG, "call attributionReport reportEvent = " + eventType + ", reportValues = " + reportValues);
        if (sCallback == null) {
            return;
        }
        sCallback.attributionReport(eventType, reportValues);
    }

    public static void post(String url, String body, String params, String callbackFunction) {
        // All four arguments are unescaped, so a URL or callback name the caller wrapped in quotes
        // arrives bare. A null or empty argument passes through unchanged.
        url = unescapeJava(url);
        body = unescapeJava(body);
        params = unescapeJava(params);
        callbackFunction = unescapeJava(callbackFunction);
        LogUtils.info(TAG, "call post url = " + url + ",body = " + body + ", callbackFunction = " + callbackFunction + ", params = " + params);
        if (sCallback == null) {
            return;
        }
        sCallback.post(url, body, params, callbackFunction);
    }

    /**
     * Returns 0 when no callback is set.
     */
    public static int getNetworkType() {
        LogUtils.info(TAG, "call getNetworkType");
        if (sCallback == null) {
            return 0;
        }
        return sCallback.getNetworkType();
    }

    /**
     * Progress is passed through without any range check here.
     */
    public static void gameLoadProgress(int progress) {
        LogUtils.info(TAG, "call gameLoadProgress progress = " + progress);
        if (sCallback == null) {
            return;
        }
        sCallback.gameLoadProgress(progress);
    }

    public static void nativeAdClose() {
        LogUtils.info(TAG, "call nativeAdClose");
        if (sCallback == null) {
            return;
        }
        sCallback.nativeAdClose();
    }

    public static void noting() {
        LogUtils.info(TAG, "call noting");

    }

    public static void showLoading() {
        LogUtils.info(TAG, "call showLoading");
        if (sCallback == null) {
            return;
        }
        sCallback.showLoading();
    }

    public static void hideLoading() {
        LogUtils.info(TAG, "call hideLoading");
        if (sCallback == null) {
            return;
        }
        sCallback.hideLoading();
    }

    /**
     * The URL is forwarded raw, without unescapeJava, and so is updateGameInfo's argument below.
     */
    public static void openUrl(String url) {
        LogUtils.info(TAG, "call openUrl url = " + url);
        if (sCallback == null) {
            return;
        }
        sCallback.openUrl(url);
    }

    /**
     * Reports true, meaning finished, when no callback is registered.
     */
    public static boolean checkLoadFinish() {
        LogUtils.info(TAG, "call checkLoadFinish");
        if (sCallback == null) {
            return true;
        }
        return sCallback.checkLoadFinish();
    }

    public static void updateGameInfo(String gameInfo) {
        LogUtils.info(TAG, "call updateGameInfo gameInfo = " + gameInfo);
        if (sCallback == null) {
            return;
        }
        sCallback.updateGameInfo(gameInfo);
    }

    /**
     * Returns false when there is no callback.
     */
    public static boolean isDebugMode() {
        LogUtils.info(TAG, "call isDebugMode");
        if (sCallback == null) {
            return false;
        }
        return sCallback.isDebugMode();
    }

    public static void showExitDialogCallback(boolean finish) {
        LogUtils.info(TAG, "call showExitDialogCallback");
        if (sCallback == null) {
            return;
        }
        sCallback.showExitDialogCallback(finish);
    }

    public static void onClickExitDialogExit() {
        LogUtils.info(TAG, "call onClickExitDialogExit");
        if (sCallback == null) {
            return;
        }
        sCallback.onClickExitDialogExit();
    }

    /**
     * The count is forwarded but left out of the log line.
     */
    public static void onExitDialogCancel(int videoCount) {
        LogUtils.info(TAG, "call onExitDialogCancel");
        if (sCallback == null) {
            return;
        }
        sCallback.onExitDialogCancel(videoCount);
    }

    /**
     * Goes straight to ConfigUtils rather than the callback, so the server time is stored even
     * before setCallback runs.
     */
    public static void updateSystemTime(long serverTime) {
        LogUtils.info(TAG, "call updateSystemTime " + serverTime);
        ConfigUtils.setCurrentTime(serverTime);
    }

    /**
     * Also works without a callback. The value comes from ConfigUtils.getServerTimeSeconds.
     */
    public static long getSystemTime() {
        LogUtils.info(TAG, "call getSystemTime ");
        return ConfigUtils.getServerTimeSeconds();
    }

    /**
     * Reverses Java-style escapes using Commons Lang, then strips one pair of surrounding double
     * quotes. Null or empty input is returned as given. Example: the escaped text \"ad_1\"
     * unescapes to "ad_1", and stripping then gives ad_1. A result that is a single quote
     * character both starts and ends with a quote, so substring(0, -1) throws and the catch
     * returns the original input. Any other exception does the same.
     */
    public static String unescapeJava(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                String result = StringEscapeUtils.unescapeJava(data);
                // strip one pair of surrounding double quotes
                if (result.startsWith("\"") && result.endsWith("\"")) {
                    // This removes the first quote, which must be the leading one because
                    // startsWith was checked. The next line drops the trailing quote.
                    result = result.replaceFirst("\"", "");
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }
        } catch (Exception e) {
            // fall back to the raw input
        }
        return data;
    }

    public static void alipayLogin() {
        LogUtils.info(TAG, "call alipayLogin");
        if (sCallback == null) {
            return;
        }
        sCallback.alipayLogin();
    }

    public static void visitorLogin() {
        LogUtils.info(TAG, "call visitorLogin");
        if (sCallback == null) {
            return;
        }
        sCallback.visitorLogin();
    }

    /**
     * Read directly from ChannelUtils, so no callback is needed.
     */
    public static int getChannelType() {
        LogUtils.info(TAG, "getChannelType");
        return ChannelUtils.getChannelType();
    }

    public static void showAppInfo() {
        LogUtils.info(TAG, "call showAppInfo ");
        if (sCallback == null) {
            return;
        }
        sCallback.showAppInfo();
    }
}
