/*
 * Wraps one loaded OPPO SDK ad behind YoYoAd. Each constructor fills one of five ad fields. show,
 * release and getEcpm test the fields in the same order and fall through to the native advance
 * data when none of the first four is set. Only the native advance kind keeps a context and wires
 * its own show and click listener, which reports through YoYoAd's setAdShow and setAdClicked.
 */
package com.vallaria.ad.oppo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.vallaria.ad.main.YoYoAd;

import java.util.ArrayList;

/** A loaded OPPO ad: interstitial, interstitial video, reward video, template or native advance. */
public class OppoYoYoAd extends YoYoAd {
    private InterstitialAd mInterstitialAd;
    private InterstitialVideoAd mInterstitialVideoAd;
    private RewardVideoAd mRewardVideoAd;
    private INativeTempletAdView mTempletAdView;
    private INativeAdvanceData mNativeAdvanceData;
    /**
     * Set only by the native advance constructor, which bindToView needs.
     */
    private Context mContext;

    public OppoYoYoAd(String placeId, InterstitialAd ad) {
        mInterstitialAd = ad;
    }

    public OppoYoYoAd(String placeId, InterstitialVideoAd ad) {
        mInterstitialVideoAd = ad;
    }

    public OppoYoYoAd(String placeId, RewardVideoAd ad) {
        mRewardVideoAd = ad;
    }

    public OppoYoYoAd(String placeId, INativeTempletAdView ad) {
        mTempletAdView = ad;
    }

    /**
     * A native advance ad: its show (with its price) and click reach the listener set with
     * setAdViewListener under the request's code and id.
     */
    public OppoYoYoAd(Context context, String placeId, INativeAdvanceData data, final int requestCode, final long requestId) {
        mContext = context;
        mNativeAdvanceData = data;
        // getSdkInfo() is used without a null check, so setSdkInfo must be called before the SDK
        // reports a show or a click.
        data.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onShow() {
                // The price is written into the SdkInfo before the show is reported, so the
                // listener can read it.
                getSdkInfo().setECPM(getEcpm());
                setAdShow(getSdkInfo(), requestCode, requestId);
            }

            @Override
            public void onClick() {
                // No view is passed on; the listener receives null.
                setAdClicked(getSdkInfo(), requestCode, requestId, null);
            }
        });
    }

    /**
     * Returns the ECPM, as a string, of whichever ad is held; when the first four fields are null,
     * the native data must be set.
     */
    public String getEcpm() {
        if (mInterstitialAd != null) {
            return String.valueOf(mInterstitialAd.getECPM());
        } else if (mInterstitialVideoAd != null) {
            return String.valueOf(mInterstitialVideoAd.getECPM());
        } else if (mRewardVideoAd != null) {
            return String.valueOf(mRewardVideoAd.getECPM());
        } else if (mTempletAdView != null) {
            return String.valueOf(mTempletAdView.getECPM());
        }
        return String.valueOf(mNativeAdvanceData.getECPM());
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Interstitial, interstitial video and reward video show through the SDK and ignore both
        // arguments; only the template and native kinds use the container.
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        } else if (mInterstitialVideoAd != null) {
            mInterstitialVideoAd.showAd();
        } else if (mRewardVideoAd != null) {
            mRewardVideoAd.showAd();
        } else if (mTempletAdView != null) {
            // Rendered before its view is added; the old views are cleared first so only this ad
            // shows in the container.
            mTempletAdView.render();
            container.removeAllViews();
            container.addView(mTempletAdView.getAdView());
        } else {
            container.removeAllViews();
            // Binds to the emptied container, with an empty list of views.
            mNativeAdvanceData.bindToView(mContext, container, new ArrayList<>());
        }
    }

    @Override
    public void release() {
        // Frees only the one ad held, found in the same order as show.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        } else if (mInterstitialVideoAd != null) {
            mInterstitialVideoAd.destroyAd();
        } else if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        } else if (mTempletAdView != null) {
            mTempletAdView.destroy();
        } else {
            mNativeAdvanceData.release();
        }
    }
}
