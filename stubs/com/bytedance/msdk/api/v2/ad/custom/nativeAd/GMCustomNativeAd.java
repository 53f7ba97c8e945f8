// Stand-in for the GroMore mediation SDK (served by no registry): one native ad that an adapter
// loaded; its events reach the host through the adapter's listener.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomEvents;

public abstract class GMCustomNativeAd extends GMCustomEvents {
    private double biddingPrice;

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public abstract View getExpressView();

    public void callNativeAdShow() {
        call("nativeAdShow", null);
    }

    public void callNativeAdClick() {
        call("nativeAdClick", null);
    }

    public void callNativeVideoStart() {
        call("nativeVideoStart", null);
    }

    public void callNativeVideoPause() {
        call("nativeVideoPause", null);
    }

    public void callNativeVideoError(GMCustomAdError error) {
        call("nativeVideoError", error);
    }

    public void callNativeVideoCompleted() {
        call("nativeVideoCompleted", null);
    }
}
