/*
 * Loads and shows a vivo interstitial for the framework's interstitial slot. load applies the same
 * checks as the full-video adapter: config present, vivo init succeeded, live Activity. It then
 * builds a UnifiedVivoInterstitialAd with an ad listener and calls loadAd. Click, show and close
 * are relayed as interstitial callbacks. The one ad field is shared by load, showAd and
 * receiveBidResult.
 */
package com.vallaria.ad.ads.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vallaria.ad.ads.adapter.tencent.GdtConstant;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoInterstitialNewAdapter extends GMCustomInterstitialAdapter {
    /**
     * Null until a load passes its checks and replaced on every load.
     */
    UnifiedVivoInterstitialAd vivoInterstitialAd;

    @Override
    public void load(Context context, GMAdSlotInterstitial adSlotInterstitial, GMCustomServiceConfig serviceConfig) {
        if (serviceConfig == null || adSlotInterstitial == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Interstitial 配置为空");
            return;
        }

        // Loads fail with CODE_NOT_INIT until VivoAdapterConfig has recorded a successful init.
        if (!VivoAdapterConfig.isInitSuccess()) {
            callLoadFail(new GMCustomAdError(GdtConstant.CODE_NOT_INIT, "vivo sdk没有初始化完成"));
            LogUtil.d(VivoAdapterConfig.TAG, "Interstitial 没有初始化完成");
            return;
        }

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity)context;
        }

        // A finishing Activity is rejected like a non-Activity context.
        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.d(VivoAdapterConfig.TAG, "Interstitial 不是activity");
            return;
        }

        LogUtil.d(VivoAdapterConfig.TAG, "Interstitial load adid = " + serviceConfig.getADNNetworkSlotId());
        AdParams.Builder builder = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());


        // If the field is still unassigned when onAdReady runs, client bidding reports a price of
        // 0.0.
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdReady");
                // Only bidding type 1 reports vivo's price with the success.
                if (isClientBidding()) {
                    callLoadSuccess(vivoInterstitialAd != null ? vivoInterstitialAd.getPrice() : 0.0);
                } else {
                    //普通bidding和waterfall不需要回传ecpm
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdFailed " + vivoAdError);

                // A null error becomes code 0 with a generic message.
                if (vivoAdError != null){
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                }else{
                    callLoadFail(new GMCustomAdError(0,"未知"));
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdClick");
                callInterstitialAdClick();
            }

            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdShow");
                callInterstitialShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.d(VivoAdapterConfig.TAG, "Interstitial onAdClose");
                callInterstitialClosed();
            }
        });


        // Plain loadAd with no media listener, so no video progress events are relayed.
        vivoInterstitialAd.loadAd();


    }

    @Override
    public void showAd(Activity activity) {
        if (vivoInterstitialAd != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "Interstitial showAd activity = " + activity);
            // The activity argument is only logged; vivo shows the ad on the Activity given at
            // load.
            vivoInterstitialAd.showAd();
        }
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "Interstitial receiveBidResult win = " + win + ", winnerPrice = " + winPrice + ", loseReason = " + loseReason);
        if (vivoInterstitialAd != null) {
            if (win) {
                // Truncated price, for example 7.6 is sent as 7.
                vivoInterstitialAd.sendWinNotification((int)winPrice);
            } else {
                // The loss reason code is forwarded as given by the framework.
                vivoInterstitialAd.sendLossNotification(loseReason, (int)winPrice);
            }
        }
    }
}
