// Stand-in for the OPPO (heytap) ad SDK (served by no registry): an interstitial video shown as
// the placeholder over the activity; it plays SHOW_MS, then completes and closes.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    private final Activity activity;
    private final String placeId;
    private final IInterstitialVideoAdListener listener;
    private View view;

    public InterstitialVideoAd(Activity activity, String placeId, IInterstitialVideoAdListener listener) {
        this.activity = activity;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placeId, listener::onAdReady, listener::onAdFailed);
    }

    public void showAd() {
        view = PlaceholderAd.show(activity, "OPPO ad " + placeId, listener::onAdShow, listener::onAdClick, () -> {
            listener.onVideoPlayComplete();
            listener.onAdClose();
        });
    }

    public int getECPM() {
        return PlaceholderAd.PRICE;
    }

    public void destroyAd() {
        PlaceholderAd.remove(view);
    }
}
