package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/**
 * Reward video events; channel is the request id of the request. The source factories report
 * with the request code and the request id (the default methods), which reach the app's methods.
 */
public interface IAdRewardVideoListener {

    void startRequestAd(int isPreload, SdkInfo sdkInfo, int channel);

    /** Loaded: show it with {@link YoYoAd#show}. */
    void adSuccess(SdkInfo sdkInfo, int channel, YoYoAd yoYoAd);

    void adShow(SdkInfo sdkInfo, int channel);

    void adClick(SdkInfo sdkInfo, int channel);

    void adRewardVerify(SdkInfo sdkInfo, int channel, List<?> list);

    void adSkip(SdkInfo sdkInfo, int channel);

    void adClose(SdkInfo sdkInfo, int channel);

    void adFail(SdkInfo sdkInfo, int channel, String errMsg);

    default void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, YoYoAd yoYoAd) {
        adSuccess(sdkInfo, requestCode, yoYoAd);
    }

    default void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
        adShow(sdkInfo, requestCode);
    }

    default void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
        adClick(sdkInfo, requestCode);
    }

    default void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> list) {
        adRewardVerify(sdkInfo, requestCode, list);
    }

    default void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {
        adClose(sdkInfo, requestCode);
    }

    default void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String errMsg) {
        adFail(sdkInfo, requestCode, errMsg);
    }
}
