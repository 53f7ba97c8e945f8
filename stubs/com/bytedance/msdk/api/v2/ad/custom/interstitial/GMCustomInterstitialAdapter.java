// Stand-in for the GroMore mediation SDK (served by no registry): a custom interstitial adapter.
package com.bytedance.msdk.api.v2.ad.custom.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public abstract class GMCustomInterstitialAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotInterstitial slot, GMCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
        call("interstitialShow", null);
    }

    public void callInterstitialAdClick() {
        call("interstitialAdClick", null);
    }

    public void callInterstitialClosed() {
        call("interstitialClosed", null);
    }
}
