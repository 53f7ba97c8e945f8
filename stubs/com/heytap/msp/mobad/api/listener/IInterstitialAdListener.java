// Stand-in for the OPPO (heytap) ad SDK (served by no registry): interstitial events.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClose();

    void onAdClick();
}
