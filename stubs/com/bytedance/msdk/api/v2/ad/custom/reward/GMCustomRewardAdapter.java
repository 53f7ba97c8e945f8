// Stand-in for the GroMore mediation SDK (served by no registry): a custom reward video adapter.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public abstract class GMCustomRewardAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotRewardVideo slot, GMCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public void callRewardedAdShow() {
        call("rewardedAdShow", null);
    }

    public void callRewardClick() {
        call("rewardClick", null);
    }

    public void callRewardedAdClosed() {
        call("rewardedAdClosed", null);
    }

    public void callRewardVerify(RewardItem item) {
        call("rewardVerify", item);
    }

    public void callRewardVideoComplete() {
        call("rewardVideoComplete", null);
    }

    public void callRewardVideoError() {
        call("rewardVideoError", null);
    }

    public void callRewardSkippedVideo() {
        call("rewardSkippedVideo", null);
    }
}
