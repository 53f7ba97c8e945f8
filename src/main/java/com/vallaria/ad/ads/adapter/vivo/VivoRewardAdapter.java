/*
 * Loads and shows rewarded video ads from the network SDK for the mediation framework. load
 * validates the config and SDK initialization, then creates the SDK ad with a listener that maps
 * ready, failure, show, close, click and reward events onto the base adapter's callbacks. It also
 * attaches a media listener for completion, error and caching before it starts loading. showAd
 * plays the loaded ad in the given Activity, and receiveBidResult forwards the auction outcome to
 * the same SDK ad object. Unlike the native and splash adapters, any Context is accepted.
 */
package com.vallaria.ad.ads.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vallaria.ad.ads.adapter.tencent.GdtConstant;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoRewardAdapter extends GMCustomRewardAdapter {

    /**
     * Replaced on each load call and shared by the listeners, showAd and receiveBidResult; null
     * before the first load.
     */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;


    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlotRewardVideo, GMCustomServiceConfig customServiceConfig) {
        // Both early exits report a load failure, so the framework always gets a result.
        if (customServiceConfig == null || adSlotRewardVideo == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(VivoAdapterConfig.TAG, "Reward 配置为空");
            return;
        }
        if (!VivoAdapterConfig.isInitSuccess()) {
            callLoadFail(new GMCustomAdError(GdtConstant.CODE_NOT_INIT, "vivo sdk没有初始化完成"));
            LogUtil.d(VivoAdapterConfig.TAG, "Reward 没有初始化完成");
            return;
        }

        LogUtil.d(VivoAdapterConfig.TAG, "Reward load adid = " + customServiceConfig.getADNNetworkSlotId());

        // Only the slot id is set; no size, timeout or other option is configured for rewarded
        // video.
        AdParams.Builder builder = new AdParams.Builder(customServiceConfig.getADNNetworkSlotId());

        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(context, builder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdReady");
                // With client bidding the SDK price is passed to callLoadSuccess as the eCPM, or 0
                // if the ad object is null; otherwise the plain success callback is used.
                if (isClientBidding()) {
                    double eCPM = vivoRewardVideoAd != null ? vivoRewardVideoAd.getPrice() : 0;
                    callLoadSuccess(eCPM);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdFailed " + vivoAdError);
                // A null error still ends the load, with code 0.
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdShow");
                callRewardedAdShow();
            }

            // The framework learns of the close 500 ms after the SDK reports it, so anything it
            // does on close runs that much later.
            @Override
            public void onAdClose() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdClose");
                // report the close a little later on the main thread
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdClose run");
                        callRewardedAdClosed();
                    }
                }, 500L);
            }

            @Override
            public void onAdClick() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onAdClick");
                callRewardClick();

            }

            // The reward sent up carries an amount of 0, an empty name and null custom data; only
            // rewardVerify returns true, so listeners can rely on the flag but not on a reward
            // size.
            @Override
            public void onRewardVerify() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onRewardVerify");
                RewardItem rewardItem = new RewardItem() {
                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public String getRewardName() {
                        return "";
                    }

                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                };
                callRewardVerify(rewardItem);
            }
        });

        // Only completion, error and caching are forwarded from the media events; start, pause and
        // play are ignored.
        vivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoPlay() {

            }

            // Completion is reported as video complete; the reward itself comes separately through
            // onRewardVerify.
            @Override
            public void onVideoCompletion() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onVideoCached");
                callRewardVideoComplete();
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onVideoError " + vivoAdError);
                callRewardVideoError();
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(VivoAdapterConfig.TAG, "Reward onVideoCached");
                callAdVideoCache();

            }
        });
        vivoRewardVideoAd.loadAd();

    }

    @Override
    public void showAd(Activity activity) {

        // If load was never called there is no ad object, and this neither shows anything nor
        // reports back.
        if (vivoRewardVideoAd != null) {
            LogUtil.d(VivoAdapterConfig.TAG, "Reward showAd activity = " + activity);
            vivoRewardVideoAd.showAd(activity);

        }
    }

    /**
     * A bidding type of 1 makes onAdReady report the SDK price with the load success.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * The outcome goes straight to the SDK ad: winnerPrice is truncated, so 8.75 is sent as 8, and
     * loseReason is passed unchanged.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.d(VivoAdapterConfig.TAG, "Reward receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);


        if (vivoRewardVideoAd != null) {
            if (win) {
                vivoRewardVideoAd.sendWinNotification((int) winnerPrice);
            } else {
                vivoRewardVideoAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }

    }
}
