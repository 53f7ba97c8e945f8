// Stand-in for the OPPO (heytap) ad SDK (served by no registry): a reward video shown as the
// placeholder over the activity; it plays SHOW_MS, then completes, rewards and closes.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final Activity activity;
    private final String placeId;
    private final IRewardVideoAdListener listener;
    private long shownAt;
    private View view;

    public RewardVideoAd(Activity activity, String placeId, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        PlaceholderAd.load(placeId, listener::onAdSuccess, listener::onAdFailed);
    }

    public void showAd() {
        view = PlaceholderAd.show(activity, "OPPO ad " + placeId, () -> {
            shownAt = SystemClock.uptimeMillis();
            listener.onVideoPlayStart();
        }, () -> listener.onAdClick(played()), () -> {
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(played());
        });
    }

    private long played() {
        return SystemClock.uptimeMillis() - shownAt;
    }

    public int getECPM() {
        return PlaceholderAd.PRICE;
    }

    public void destroyAd() {
        PlaceholderAd.remove(view);
    }
}
