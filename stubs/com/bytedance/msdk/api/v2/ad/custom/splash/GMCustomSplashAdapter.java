// Stand-in for the GroMore mediation SDK (served by no registry): a custom splash adapter.
package com.bytedance.msdk.api.v2.ad.custom.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public abstract class GMCustomSplashAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotSplash slot, GMCustomServiceConfig config);

    public abstract void showAd(ViewGroup container);

    public void callSplashAdShow() {
        call("splashAdShow", null);
    }

    public void callSplashAdClicked() {
        call("splashAdClicked", null);
    }

    public void callSplashAdDismiss() {
        call("splashAdDismiss", null);
    }
}
