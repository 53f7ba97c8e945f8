/*
 * Bridges a Xiaomi rewarded-video ad into the GroMore custom reward adapter. load runs its device,
 * config and SDK-init checks, creates a RewardVideoAd and requests it by the network slot id from
 * the config. It turns the load listener's success or failure into callLoadSuccess or
 * callLoadFail. showAd works on the same mRewardVideoAd field, so it only has an effect once load
 * has got past its checks, and it forwards click, show, close, error, completion, skip and reward
 * events to the matching call methods. Bid results go to the superclass and are logged.
 */
package com.vallaria.ad.ads.adapter.xiaomi;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.vallaria.ad.ads.adapter.tencent.GdtConstant;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

//激励视频
public class RewardAdapter extends GMCustomRewardAdapter {



    /**
     * Created by each load that passes its checks and read by showAd; a later load replaces the
     * earlier instance.
     */
    private RewardVideoAd mRewardVideoAd;


    @Override
    public void load(Context context, GMAdSlotRewardVideo rewardVideo, GMCustomServiceConfig config) {
        // Fails the load unless on a Xiaomi or an OPPO phone. Every early return reports through
        // callLoadFail so the mediation layer is never left waiting for a result.
        if (!RomUtils.isXiaomi() && !RomUtils.isOppo()) {//不是Oppo手机不请求Oppo广告
            callLoadFail(new GMCustomAdError(0, "非Oppo手机不请求Oppo广告"));
            LogUtil.d(AdapterConfig.TAG,"FullVideo 非Oppo手机不请求Oppo广告");
            return;
        }
        // config supplies the slot id used below; rewardVideo is not read afterwards, but a null
        // one still fails the load.
        if (config == null || rewardVideo == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.d(AdapterConfig.TAG,"Reward 配置为空");
            return;
        }
        // The init flag is held by AdapterConfig, and the error code is taken from
        // GdtConstant.CODE_NOT_INIT.
        if (!AdapterConfig.isInitSuccess()){
            callLoadFail(new GMCustomAdError(GdtConstant.CODE_NOT_INIT,"小米sdk没有初始化完成"));
            LogUtil.d(AdapterConfig.TAG,"Interstitial 没有初始化完成");
            return;
        }

        LogUtil.d(AdapterConfig.TAG,"Reward load adid = "+config.getADNNetworkSlotId());
        mRewardVideoAd = new RewardVideoAd();


        // Success is reported only from onAdLoadSuccess; onAdRequestSuccess is left empty, so the
        // request stage by itself reports nothing to the mediation layer.
        mRewardVideoAd.loadAd(config.getADNNetworkSlotId(), new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                LogUtil.d(AdapterConfig.TAG,"Reward onAdReady");
                callLoadSuccess();
            }

            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                LogUtil.d(AdapterConfig.TAG,"Reward onAdFailed " + errorMsg);
                // The SDK's own error code and message are passed through unchanged.
                callLoadFail(new GMCustomAdError(errorCode, errorMsg));
            }
        });
    }


    @Override
    public void showAd(Activity activity) {
        // If load returned early and never created the ad, this call does nothing and no show or
        // error callback is sent.
        if (mRewardVideoAd != null) {
            LogUtil.d(AdapterConfig.TAG,"Reward showAd activity = "+activity);
            mRewardVideoAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtil.d(AdapterConfig.TAG,"Reward onAdClick");
                    callRewardClick();
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.d(AdapterConfig.TAG,"Reward onAdClose");
                    callRewardedAdClosed();
                }

                @Override
                public void onAdPresent() {
                    LogUtil.d(AdapterConfig.TAG,"Reward onAdShow");
                    callRewardedAdShow();
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    LogUtil.d(AdapterConfig.TAG,"Reward onVideoError "+errorMsg);
                    // The SDK's errorMsg only reaches the log; callRewardVideoError carries no
                    // detail.
                    callRewardVideoError();
                }

                // Video start, pause and picture-end events have no matching call here and are
                // dropped.
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoComplete() {
                    LogUtil.d(AdapterConfig.TAG,"Reward onVideoCached");
                    callRewardVideoComplete();
                }

                @Override
                public void onPicAdEnd() {

                }

                @Override
                public void onReward() {
                    LogUtil.d(AdapterConfig.TAG,"Reward onRewardVerify");
                    // onReward carries no amount or name from the SDK, so the item reports amount
                    // 0, an empty name, null custom data and rewardVerify true, which makes every
                    // onReward count as a verified reward.
                    RewardItem item = new RewardItem() {
                        @Override
                        public float getAmount() {
                            return 0;
                        }

                        @Override
                        public String getRewardName() {
                            return "";
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }

                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }
                    };
                    callRewardVerify(item);
                }

                @Override
                public void onVideoSkip() {
                    LogUtil.d(AdapterConfig.TAG,"Reward onVideoSkip");
                    callRewardSkippedVideo();
                }
            });
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // super keeps the base class's bidding handling; the log line only records the outcome.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        LogUtil.d(AdapterConfig.TAG,"Interstitial receiveBidResult win = " + isWin + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
    }

    public boolean isClientBidding() {
        // True only when the base class's getBiddingType() returns 1.
        return getBiddingType() == 1;
    }

}
