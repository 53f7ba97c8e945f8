package com.vallaria.ad.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad requests by ad position (adId): the ad config gives the position's source and place id, and
 * the request goes to that source's factory. Events reach the listener set for the ad kind; the
 * listener's channel is the request id (the request code for a splash).
 */
public interface IAdFactory {

    void setAdSplashListener(SplashAdapter listener);

    /**
     * A splash ad for activity. skipView skips it; once shown it ends after showMillis (adTick
     * each second). timeout: the load's time limit in ms.
     */
    void getSplash(Activity activity, int adId, int requestCode, ViewGroup container, View skipView,
                   double widthDp, long showMillis, int timeout);

    void setAdInteractionListener(IAdInteractionListener listener);

    /** An interstitial ad. */
    void getInteraction(int adId, int requestId, int placement);

    /** An interstitial video ad. */
    void getInteraction2(int adId, int requestId, int placement);

    void setAdRewardVideoListener(IAdRewardVideoListener listener);

    /** A reward video; with isCachedCallback the load is not reported (preload). */
    void getRewardVideo(int adId, int requestId, String rewardName, String extra, int reward,
                        boolean isCachedCallback, int placement);

    void setAdBannerListener(IAdBannerListener listener);

    void getBanner(int adId, int requestId, ViewGroup container, int width, int height, int placement);

    void setAdViewListener(IAdViewListener listener);

    /** Template (express) ads, widthPx wide (0: the screen's width). */
    void getExpressAd(int adId, int requestId, int num, int widthPx, int placement);

    /** Native advance (self-rendered) ads. */
    void getNativeAd(int adId, int requestId, int num, int placement);
}
