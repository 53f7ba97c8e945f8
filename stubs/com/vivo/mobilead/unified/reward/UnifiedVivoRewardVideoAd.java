// Stand-in for the vivo ad SDK (served by no registry): a reward video shown as the placeholder;
// it plays SHOW_MS, then completes, rewards and closes.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        PlaceholderAd.load(params, () -> {
            listener.onAdReady();
            mediaListener.onVideoCached();
        }, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        PlaceholderAd.show(activity, params, () -> {
            listener.onAdShow();
            mediaListener.onVideoStart();
        }, listener::onAdClick, () -> {
            mediaListener.onVideoCompletion();
            listener.onRewardVerify();
            listener.onAdClose();
        });
    }

    /**
     * The price is the fixed PlaceholderAd.PRICE for every ad, whereas the vivo SDK returns the
     * price bid for the ad it loaded.
     */
    public int getPrice() {
        return PlaceholderAd.PRICE;
    }

    public void sendWinNotification(int price) {
        PlaceholderAd.bidResult(params, true, price);
    }

    public void sendLossNotification(int reason, int price) {
        PlaceholderAd.bidResult(params, false, price);
    }
}
