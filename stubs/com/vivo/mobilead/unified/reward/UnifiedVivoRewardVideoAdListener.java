// Stand-in for the vivo ad SDK (served by no registry): reward video events.
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onRewardVerify();
}
