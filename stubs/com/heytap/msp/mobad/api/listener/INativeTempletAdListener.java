// Stand-in for the OPPO (heytap) ad SDK (served by no registry): template (express) native events.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeTempletAdListener {
    void onAdSuccess(List<INativeTempletAdView> views);

    void onRenderSuccess(INativeTempletAdView view);

    void onAdShow(INativeTempletAdView view);

    void onAdClick(INativeTempletAdView view);

    void onAdClose(INativeTempletAdView view);

    void onAdFailed(NativeAdError error);

    void onRenderFailed(NativeAdError error, INativeTempletAdView view);
}
