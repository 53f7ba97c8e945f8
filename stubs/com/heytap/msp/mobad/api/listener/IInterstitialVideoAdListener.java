// Stand-in for the OPPO (heytap) ad SDK (served by no registry): interstitial video events.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onVideoPlayComplete();

    void onAdClose();
}
