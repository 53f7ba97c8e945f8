// Stand-in for the OPPO (heytap) ad SDK (served by no registry): reward video events.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onVideoPlayStart();

    void onVideoPlayError(String msg);

    void onVideoPlayComplete();

    void onVideoPlayClose(long playedMs);

    void onAdClick(long playedMs);

    void onReward(Object... data);

    void onLandingPageOpen();

    void onLandingPageClose();
}
