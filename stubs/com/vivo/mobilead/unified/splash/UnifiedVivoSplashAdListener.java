// Stand-in for the vivo ad SDK (served by no registry): splash events.
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdFailed(VivoAdError error);

    void onAdReady(View view);

    void onAdClick();
}
