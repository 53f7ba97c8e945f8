// Stand-in for the OPPO (heytap) ad SDK (served by no registry): splash events.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow(String nativeInfo);

    void onAdShow();

    void onAdDismissed();

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onAdClick();
}
