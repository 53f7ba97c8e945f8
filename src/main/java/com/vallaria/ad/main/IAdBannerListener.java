package com.vallaria.ad.main;

import android.app.Activity;

import com.vallaria.ad.bean.SdkInfo;

/** Banner events; channel is the request id of the request. */
public interface IAdBannerListener {

    /** The activity that the banner is shown in, or null. */
    Activity getActivity();

    void startRequestAd(int isPreload, SdkInfo sdkInfo, int channel);

    void adSuccess(SdkInfo sdkInfo, int channel);

    void adShow(SdkInfo sdkInfo, int channel);

    void adClick(SdkInfo sdkInfo, int channel);

    void adDislikeSelected(SdkInfo sdkInfo, int channel, String reason);

    void adDismissed(SdkInfo sdkInfo, int channel);

    void adFail(SdkInfo sdkInfo, int channel, String errMsg);
}
