// Stand-in for the vivo ad SDK (served by no registry): the splash is a placeholder view; once on
// screen it counts down SHOW_MS and times over.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        PlaceholderAd.load(params, () -> {
            listener.onAdReady(PlaceholderAd.dress(new TextView(activity), params, () -> {
                listener.onAdShow();
                PlaceholderAd.MAIN.postDelayed(listener::onAdTimeOver, PlaceholderAd.SHOW_MS);
            }, listener::onAdClick));
        }, listener::onAdFailed);
    }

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
