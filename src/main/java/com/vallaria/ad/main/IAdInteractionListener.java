package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/** Interstitial (and interstitial video) events; channel is the request id of the request. */
public interface IAdInteractionListener {

    void startRequestAd(int isPreload, SdkInfo sdkInfo, int channel);

    /** Loaded: show it with {@link YoYoAd#show}. */
    void adReady(SdkInfo sdkInfo, int channel, YoYoAd yoYoAd);

    void adShow(SdkInfo sdkInfo, int channel);

    void adClick(SdkInfo sdkInfo, int channel);

    void adDismissed(SdkInfo sdkInfo, int channel);

    void adFail(SdkInfo sdkInfo, int channel, String errMsg);
}
