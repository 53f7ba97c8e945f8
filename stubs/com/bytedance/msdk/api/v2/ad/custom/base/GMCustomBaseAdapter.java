// Stand-in for the GroMore mediation SDK (served by no registry): the base of the custom ad
// adapters; the host gives the bidding type (1 = client bidding) and the bid result.
package com.bytedance.msdk.api.v2.ad.custom.base;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;

import java.util.Map;

public abstract class GMCustomBaseAdapter extends GMCustomEvents {
    private int biddingType;

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void callLoadSuccess() {
        call("loadSuccess", null);
    }

    public void callLoadSuccess(double price) {
        call("loadSuccess", price);
    }

    public void callLoadFail(GMCustomAdError error) {
        call("loadFail", error);
    }

    public void callAdVideoCache() {
        call("adVideoCache", null);
    }
}
