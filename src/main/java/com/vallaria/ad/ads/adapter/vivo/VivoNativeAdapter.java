/*
 * Loads native express ads from the network SDK for the mediation framework and reports the
 * outcome through the base adapter's callbacks. load checks the config, SDK initialization and an
 * Activity, and builds ad parameters from the slot. For express rendering it then starts an SDK
 * load whose listener wraps the returned view in a VivoNativeAd and passes it up in a one-item
 * list. Click and show events are relayed through that wrapper, and the ready view is kept so
 * receiveBidResult can later send win or loss notices to the SDK.
 */
package com.vallaria.ad.ads.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vallaria.ad.ads.adapter.tencent.GdtConstant;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VivoNativeAdapter extends GMCustomNativeAdapter {

    /**
     * Set only in onAdReady; until then receiveBidResult sends no notification to the SDK.
     */
    private VivoNativeExpressView nativeExpressView;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    /**
     * Wrapper handed to the framework; it stays null until onAdReady, so click or show events
     * arriving earlier are dropped.
     */
    private VivoNativeAd vivoNativeAd;

    @Override
    public void load(Context context, GMAdSlotNative adSlotNative, GMCustomServiceConfig customServiceConfig) {
        // Each early exit reports a load failure before returning, so the framework is never left
        // without a result.
        if (customServiceConfig == null || adSlotNative == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Native 配置为空");
            return;
        }

        if (!VivoAdapterConfig.isInitSuccess()) {
            callLoadFail(new GMCustomAdError(GdtConstant.CODE_NOT_INIT, "vivo sdk没有初始化完成"));
            LogUtil.d(VivoAdapterConfig.TAG, "Native 没有初始化完成");
            return;
        }

        Activity activity;
        // A non-Activity context falls back to the Activity that ActivityManager reports as
        // current; the load fails only when that is also null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityManager.getInstance().getCurrentActivity();
            if (activity == null) {
                callLoadFail(new GMCustomAdError(0, "不是activity"));
                LogUtil.d(VivoAdapterConfig.TAG, "Native 不是activity");
                return;
            }
        }

        LogUtil.d(VivoAdapterConfig.TAG, "Native load adid = " + customServiceConfig.getADNNetworkSlotId());

        int width = adSlotNative.getWidth();
        int height = adSlotNative.getHeight();

        LogUtil.d(VivoAdapterConfig.TAG, "Native load width = " + width + ", height = " + height);

        AdParams.Builder builder = new AdParams.Builder(customServiceConfig.getADNNetworkSlotId());
        builder.setVideoPolicy(1);

        // Only positive sizes are passed on: with width 0 and height 300, the SDK picks its own
        // width while the height of 300 is still applied.
        if (width > 0) {
            builder.setNativeExpressWidth(width);
        }
        if (height > 0) {
            builder.setNativeExpressHegiht(height);
        }

        // Self-rendered ads are not supported, so the else branch fails the load at once.
        if (isExpressRender()) {
            nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), new UnifiedVivoNativeExpressAdListener() {
                @Override
                public void onAdReady(VivoNativeExpressView nativeExpressView) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdReady");
                    VivoNativeAdapter.this.nativeExpressView = nativeExpressView;
                    vivoNativeAd = new VivoNativeAd(nativeExpressView);


                    // Under client bidding the SDK price, or 0 if the view is null, is set on the
                    // wrapper before callLoadSuccess, so the bid is in place when the framework
                    // receives the ad.
                    if (isClientBidding()) {
                        double eCPM = nativeExpressView != null ? nativeExpressView.getPrice() : 0;
                        vivoNativeAd.setBiddingPrice(eCPM);
                    }

                    List ads = new ArrayList<>();
                    ads.add(vivoNativeAd);
                    callLoadSuccess(ads);
                }

                @Override
                public void onAdFailed(VivoAdError error) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdFailed " + error);
                    // A null error is still reported, with code 0, so every failed load ends in a
                    // failure callback.
                    if (error != null) {
                        callLoadFail(new GMCustomAdError(error.getCode(), error.getMsg()));
                    } else {
                        callLoadFail(new GMCustomAdError(0, "未知"));
                    }
                }

                @Override
                public void onAdClick(VivoNativeExpressView nativeExpressView) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdClick");
                    if (vivoNativeAd != null) {
                        vivoNativeAd.callNativeAdClick();
                    }
                }

                @Override
                public void onAdShow(VivoNativeExpressView nativeExpressView) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdShow");
                    if (vivoNativeAd != null) {
                        vivoNativeAd.callNativeAdShow();
                    }
                }

                // Close is only logged; nothing is forwarded to the framework.
                @Override
                public void onAdClose(VivoNativeExpressView nativeExpressView) {
                    LogUtil.d(VivoAdapterConfig.TAG, "Native onAdClose");
                }

            });
            nativeExpressAd.loadAd();

        } else {
            callLoadFail(new GMCustomAdError(0, "不支持自渲染广告"));
            LogUtil.d(VivoAdapterConfig.TAG, "Native 不支持自渲染广告");
        }

    }

    /**
     * A bidding type of 1 makes onAdReady attach the SDK price to the ad.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * The outcome goes to the SDK through the ready view, with the price truncated to an int, so
     * 12.9 is sent as 12; without a loaded view only the base class sees the result.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "Native receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice+", loseReason = "+loseReason);


        if (nativeExpressView != null) {
            if (win) {
                nativeExpressView.sendWinNotification((int) winnerPrice);
            } else {
                nativeExpressView.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }

    }
}
