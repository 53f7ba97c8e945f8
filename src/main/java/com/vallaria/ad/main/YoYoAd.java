package com.vallaria.ad.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.SdkInfo;

/**
 * A loaded ad. The source factories report its events on it (setAd*), and the factory's
 * listeners hear them too, except for native advance ads: their show and click reach only the
 * listener set here.
 */
public abstract class YoYoAd {
    private SdkInfo mSdkInfo;
    private IAdViewListener mAdViewListener;

    public SdkInfo getSdkInfo() {
        return mSdkInfo;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        mSdkInfo = sdkInfo;
    }

    /**
     * Puts the ad on screen: an interstitial or reward video over the activity, a template or
     * native ad into the container.
     */
    public abstract void show(Activity activity, ViewGroup container);

    /** Frees the source's ad. */
    public abstract void release();

    public void setAdViewListener(IAdViewListener listener) {
        mAdViewListener = listener;
    }

    public void setAdShow(SdkInfo sdkInfo, int requestCode, long requestId) {
        if (mAdViewListener != null) {
            mAdViewListener.adShow(sdkInfo, requestCode, requestId);
        }
    }

    public void setAdClicked(SdkInfo sdkInfo, int requestCode, long requestId, View view) {
        if (mAdViewListener != null) {
            mAdViewListener.onAdClick(sdkInfo, requestCode, requestId, view);
        }
    }

    public void setAdFail(SdkInfo sdkInfo, int requestCode, long requestId, String msg) {
    }

    /** Closed: the source's ad is freed. */
    public void setAdDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {
        release();
    }

    public void setRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId) {
    }
}
