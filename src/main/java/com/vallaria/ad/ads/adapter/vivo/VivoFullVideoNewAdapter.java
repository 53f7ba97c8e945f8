/*
 * Loads and shows a vivo interstitial video as the framework's full-screen video ad. load checks
 * the config, the shared init state and that the context is a live Activity. It then builds a
 * UnifiedVivoInterstitialAd for the slot id, attaches an ad listener and a media listener, and
 * calls loadVideoAd. vivo events are relayed as framework callbacks. The ad object sits in one
 * field shared by load, showAd and receiveBidResult, so showing and bid results act on the most
 * recent load.
 */
package com.vallaria.ad.ads.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vallaria.ad.ads.adapter.tencent.GdtConstant;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoFullVideoNewAdapter extends GMCustomFullVideoAdapter {
    /**
     * Null until a load passes its checks; each load replaces it.
     */
    UnifiedVivoInterstitialAd vivoInterstitialAd;

    @Override
    public void load(Context context, GMAdSlotFullVideo adSlotFullVideo, GMCustomServiceConfig serviceConfig) {
        if (serviceConfig == null || adSlotFullVideo == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo 配置为空");
            return;
        }

        // Depends on VivoAdapterConfig's static state, so loads fail fast with CODE_NOT_INIT until
        // vivo init has succeeded.
        if (!VivoAdapterConfig.isInitSuccess()) {
            callLoadFail(new GMCustomAdError(GdtConstant.CODE_NOT_INIT, "vivo sdk没有初始化完成"));
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo 没有初始化完成");
            return;
        }

        Activity activity = null;
        // Any non-Activity context, such as the application context, fails the load below.
        if (context instanceof Activity) {
            activity = (Activity)context;
        }

        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo 不是activity");
            return;
        }

        LogUtil.d(VivoAdapterConfig.TAG, "FullVideo load adid = " + serviceConfig.getADNNetworkSlotId());
        // The framework's slot id is used as the vivo ad position id.
        AdParams.Builder builder = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());


        // The listener reads the field, which is assigned once this constructor returns; if it is
        // still null, onAdReady reports a price of 0.0.
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdReady");
                // With bidding type 1 the vivo price is reported with the load success; other
                // types report no price.
                if (isClientBidding()) {
                    callLoadSuccess(vivoInterstitialAd != null ? vivoInterstitialAd.getPrice() : 0.0);
                } else {
                    //普通bidding和waterfall不需要回传ecpm
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // A null error is mapped to code 0 so the framework still gets a failure.
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdFailed " + vivoAdError);
                if (vivoAdError != null){
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                }else{
                    callLoadFail(new GMCustomAdError(0,"未知"));
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdClick");
                callFullVideoAdClick();
            }

            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdShow");
                callFullVideoAdShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onAdClose");
                callFullVideoAdClosed();
            }
        });


        // Set before loadVideoAd so video events from this load reach it.
        vivoInterstitialAd.setMediaListener(new MediaListener(){

            // Start, play and pause are not forwarded to the framework.
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoCompletion() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onVideoCompletion");
                callFullVideoComplete();
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onVideoCached");
                callAdVideoCache();
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "FullVideo onVideoError " + vivoAdError);
                // The vivo error is only logged; the framework call carries no details.
                callFullVideoError();
            }
        });



        // Uses the video load call, which pairs with showVideoAd in showAd.
        vivoInterstitialAd.loadVideoAd();


    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if load never created an ad; readiness is not checked here.
        if (vivoInterstitialAd != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "FullVideo showAd activity = " + activity);
            vivoInterstitialAd.showVideoAd(activity);
        }
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int loseReason, Map<String, Object> extra) {
        // The base class sees the result before vivo is notified.
        super.receiveBidResult(win, winPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "FullVideo receiveBidResult win = " + win + ", winnerPrice = " + winPrice + ", loseReason = " + loseReason);
        if (vivoInterstitialAd != null) {
            if (win) {
                // The price is truncated to an int, so 12.9 is sent as 12.
                vivoInterstitialAd.sendWinNotification((int)winPrice);
            } else {
                // The framework's loss reason code is passed through unchanged with the truncated
                // winning price.
                vivoInterstitialAd.sendLossNotification(loseReason, (int)winPrice);
            }
        }
    }
}
