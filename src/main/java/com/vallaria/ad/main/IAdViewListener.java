package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/** Native and template (express) ad events, with the request code and the request id. */
public interface IAdViewListener {

    /** Loaded: the ads ({@link YoYoAd}), each put on screen with {@link YoYoAd#show}. */
    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> ads);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String errMsg);
}
