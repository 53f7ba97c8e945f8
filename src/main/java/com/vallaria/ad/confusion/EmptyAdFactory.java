/*
 * Gives every ad kind a request method that fails at once. Each one logs a fail statistic, builds
 * an SdkInfo for its ad type stamped with the end time, and calls adFail on the listener of that
 * kind with NO_SOURCE. The listener fields are filled by the caller before a request, and the
 * request methods call them with no null check. The splash listener takes the request code first,
 * while the other listeners take an SdkInfo first.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdViewListener;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The factory of an ad source that has none: every request fails at once through its listener.
 * Source factories (OppoAdFactoty) extend it and override the requests that they serve.
 * Statistics events: 3 show, 4 fail, 5 click, 6 dismiss, 11 loaded.
 */
public class EmptyAdFactory {
    /**
     * Error text of every failure reported here.
     */
    public static final String NO_SOURCE = "no ad source serves this position";

    /**
     * Set through the constructor; the listener fields below are assigned from outside before each
     * request.
     */
    public Context mContext;
    public SplashAdapter mAdSplashListener;
    public IAdViewListener mAdViewListener;
    public IAdInteractionListener mAdInteractionListener;
    public IAdRewardVideoListener mAdRewardVideoListener;
    public IAdBannerListener mAdBannerListener;
    /** Loaded ads of a factory that is not the main one, under its sort. */
    public Map<Integer, AdResult> map = new HashMap<>();
    public int sort;
    /** The main factory reports loaded ads to the listeners. */
    public boolean isMain;

    public EmptyAdFactory(Context context) {
        mContext = context;
    }

    public String getSource() {
        return "EMPTY";
    }

    public String getSdkVersion() {
        return "";
    }

    /**
     * sdkIndex is not passed on; the request place is always REQUEST_PLACE_APP_EXECUTING.
     */
    public SdkInfo getAdSdkInfo(String adPlaceId, int position, int adType, int sdkIndex) {
        return new SdkInfo(getSdkVersion(), getSource(), adPlaceId, position, adType,
                SdkInfo.REQUEST_PLACE_APP_EXECUTING);
    }

    /**
     * Only logs, under tag AdStatistics; a subclass may report events in its own way.
     */
    public void addStatistics(int position, int event) {
        LogUtil.d("AdStatistics", getSource() + " position = " + position + ", event = " + event);
    }

    /** The source's splash ended by itself. */
    public void splashDismiss(int requestCode, String adPlaceId, int position) {
        // skip is false because the source ended the splash itself; the sdkIndex given is 0.
        mAdSplashListener.adDismissed(requestCode, false, getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, 0));
    }

    /**
     * Shared by every failing request: it logs event 4 and returns the SdkInfo with its end time
     * set to now, so the listener can see when the request ended.
     */
    private SdkInfo failed(String adPlaceId, int position, int adType) {
        addStatistics(position, 4);
        SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, adType, 0);
        sdkInfo.setRequestEndTime(System.currentTimeMillis());
        return sdkInfo;
    }

    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup viewGroup, View skipView, double widthDp, boolean isLong, int timeout, int requestTimes, int sdkIndex) {
        // Without an activity, passes null on to the overload that does the work.
        getSplashAd(null, position, requestCode, requestId, adPlaceId, viewGroup, skipView, widthDp, isLong, timeout, requestTimes, sdkIndex);
    }

    public void getSplashAd(Activity activity, int position, int requestCode, long requestId, String adPlaceId, ViewGroup viewGroup, View skipView, double widthDp, boolean isLong, int timeout, int requestTimes, int sdkIndex) {
        mAdSplashListener.adFail(requestCode, failed(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH), NO_SOURCE);
    }

    private void failView(int position, int requestCode, long requestId, String adPlaceId) {
        // Express and both native requests all fail as AD_TYPE_NATIVE, with the request code and
        // the request id.
        mAdViewListener.adFail(failed(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE), requestCode, requestId, NO_SOURCE);
    }

    public void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int num, int px, int requestTimes, int sdkIndex) {
        failView(position, requestCode, requestId, adPlaceId);
    }

    public void getNativeAd(int position, int requestCode, long requestId, int num, String adPlaceId, int requestTimes, int sdkIndex) {
        failView(position, requestCode, requestId, adPlaceId);
    }

    public void getNativeAd2(int position, int requestCode, long requestId, int num, String adPlaceId, int px, int sdkIndex) {
        failView(position, requestCode, requestId, adPlaceId);
    }

    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId, int requestTimes, int sdkIndex) {
        // The interstitial listener takes the request code as its channel; the request id is
        // dropped.
        mAdInteractionListener.adFail(failed(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION), requestCode, NO_SOURCE);
    }

    public void getInteraction2(int position, int requestCode, long requestId, String adPlaceId, int requestTimes, int sdkIndex) {
        // Same as getInteraction, but the SdkInfo's type is AD_TYPE_INTERACTION_NEW.
        mAdInteractionListener.adFail(failed(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW), requestCode, NO_SOURCE);
    }

    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String rewardName, String extra, int reward, int requestTimes, int sdkIndex) {
        // Defaults isCachedCallback to false.
        getRewardVideo(position, requestCode, requestId, adPlaceId, rewardName, extra, reward, false, requestTimes, sdkIndex);
    }

    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String rewardName, String extra, int reward, boolean isCachedCallback, int requestTimes, int sdkIndex) {
        // Calls the four-argument default adFail, which forwards to adFail(sdkInfo, requestCode,
        // errMsg) and drops the request id.
        mAdRewardVideoListener.adFail(failed(adPlaceId, position, SdkInfo.AD_TYPE_REWARD_VIDEO), requestCode, requestId, NO_SOURCE);
    }

    public void getBanner(int position, int requestCode, long requestId, String adPlaceId, ViewGroup container, int width, int height, int requestTimes, int sdkIndex) {
        // container, width and height are not used when failing.
        mAdBannerListener.adFail(failed(adPlaceId, position, SdkInfo.AD_TYPE_BANNER), requestCode, NO_SOURCE);
    }

    /** Frees what the requests hold. */
    public void destroy() {
    }
}
