/*
 * Loads splash ads from the network SDK and places the returned view into the framework's
 * container. load requires a valid config, an initialized SDK and an Activity context, then builds
 * parameters with a 5000 ms fetch timeout and starts the SDK load. The listener keeps the ready
 * view for showAd and maps show, skip, time-over, click and failure onto the base adapter's splash
 * callbacks. receiveBidResult sends the auction outcome to the same SDK ad.
 */
package com.vallaria.ad.ads.adapter.vivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vallaria.ad.ads.adapter.tencent.GdtConstant;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoSplashAdapter extends GMCustomSplashAdapter {

    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * The view from onAdReady, which showAd adds to the container; null until the ad is ready.
     */
    private View adView;

    @Override
    public void load(Context context, GMAdSlotSplash adSlotSplash, GMCustomServiceConfig customServiceConfig) {
        if (customServiceConfig == null || adSlotSplash == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Splash 配置为空");
            return;
        }

        if (!VivoAdapterConfig.isInitSuccess()) {
            callLoadFail(new GMCustomAdError(GdtConstant.CODE_NOT_INIT, "vivo sdk没有初始化完成"));
            LogUtil.d(VivoAdapterConfig.TAG, "Splash 没有初始化完成");
            return;
        }

        // There is no fallback to a current Activity here, unlike the native adapter; any
        // non-Activity context fails the load.
        if (!(context instanceof Activity)) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.d(VivoAdapterConfig.TAG, "Splash 不是activity");
            return;
        }
        LogUtil.d(VivoAdapterConfig.TAG, "Splash load adid = " + customServiceConfig.getADNNetworkSlotId());

        AdParams.Builder builder = new AdParams.Builder(customServiceConfig.getADNNetworkSlotId());
        builder.setFetchTimeout(5000);
        builder.setSplashOrientation(1);

        vivoSplashAd = new UnifiedVivoSplashAd((Activity) context, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdShow ");
                callSplashAdShow();
            }

            // A skip and the end of the countdown both become the same dismiss callback, so the
            // framework cannot tell them apart.
            @Override
            public void onAdSkip() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdSkip");
                callSplashAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdTimeOver");
                callSplashAdDismiss();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdFailed " + vivoAdError);
                // A null error still fails the load, with code 0.
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdReady(View view) {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdReady");
                VivoSplashAdapter.this.adView = view;

                // Under client bidding the SDK price goes with the success, or 0 if the ad object
                // is null.
                if (isClientBidding()) {
                    double eCPM = vivoSplashAd!=null?vivoSplashAd.getPrice():0;
                    callLoadSuccess(eCPM);
                } else {
                    callLoadSuccess();
                }

            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "Splash onAdClick");
                callSplashAdClicked();
            }
        }, builder.build());

        vivoSplashAd.loadAd();
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void showAd(ViewGroup container) {
        // Called before onAdReady this does nothing, because there is no view yet, and nothing is
        // reported.
        if (adView != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "Splash showAd");
            container.addView(adView);
        }
    }

    /**
     * winnerPrice is truncated to an int before it reaches the SDK, so 20.4 is sent as 20; with no
     * SDK ad from load, only the base class sees the result.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "Splash receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);

        if (vivoSplashAd != null) {
            if (win) {
                vivoSplashAd.sendWinNotification((int) winnerPrice);
            } else {
                vivoSplashAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }

    }
}
