// Stand-in for the vivo ad SDK (served by no registry): an interstitial, as an image (loadAd,
// showAd) or a video (loadVideoAd, showVideoAd), shown as the placeholder over the activity.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        PlaceholderAd.load(params, listener::onAdReady, listener::onAdFailed);
    }

    public void loadVideoAd() {
        PlaceholderAd.load(params, () -> {
            listener.onAdReady();
            mediaListener.onVideoCached();
        }, listener::onAdFailed);
    }

    public void showAd() {
        PlaceholderAd.show(activity, params, listener::onAdShow, listener::onAdClick, listener::onAdClose);
    }

    public void showVideoAd(Activity activity) {
        PlaceholderAd.show(activity, params, () -> {
            listener.onAdShow();
            mediaListener.onVideoStart();
        }, listener::onAdClick, () -> {
            mediaListener.onVideoCompletion();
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
