package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

/** Splash ad events; the app overrides what it needs. tag is the request code of getSplash. */
public class SplashAdapter {

    public void startRequestAd(int tag, SdkInfo sdkInfo, int requestNo) {
    }

    public void adReady(int tag, SdkInfo sdkInfo) {
    }

    /** Whether a ready ad may be shown. */
    public boolean adReadyShow(int tag, SdkInfo sdkInfo) {
        return true;
    }

    public void adShow(int tag, SdkInfo sdkInfo) {
    }

    public void adClick(int tag, SdkInfo sdkInfo) {
    }

    /** Each second of the skip button's countdown. */
    public void adTick(int tag, SdkInfo sdkInfo, View skipView, Long millisUntilFinished) {
    }

    /** The splash ended; skip is true when the user skipped it. */
    public void adDismissed(int tag, boolean skip, SdkInfo sdkInfo) {
    }

    public void adFail(int tag, SdkInfo sdkInfo, String adError) {
    }
}
