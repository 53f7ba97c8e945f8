// Stand-in for the OPPO (heytap) ad SDK (served by no registry): an interstitial shown as the
// placeholder over the activity; it closes after SHOW_MS.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Activity activity;
    private final String placeId;
    private IInterstitialAdListener listener;
    private View view;

    public InterstitialAd(Activity activity, String placeId) {
        this.activity = activity;
        this.placeId = placeId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placeId, listener::onAdReady, listener::onAdFailed);
    }

    public void showAd() {
        view = PlaceholderAd.show(activity, "OPPO ad " + placeId, listener::onAdShow, listener::onAdClick, listener::onAdClose);
    }

    public int getECPM() {
        return PlaceholderAd.PRICE;
    }

    public void destroyAd() {
        PlaceholderAd.remove(view);
    }
}
