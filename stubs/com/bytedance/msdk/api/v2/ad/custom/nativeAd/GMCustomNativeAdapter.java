// Stand-in for the GroMore mediation SDK (served by no registry): a custom native adapter; the
// ads it loads report to the same host listener. The host here asks for express ads.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

public abstract class GMCustomNativeAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotNative slot, GMCustomServiceConfig config);

    public boolean isExpressRender() {
        return true;
    }

    public void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        for (GMCustomNativeAd ad : ads) {
            ad.setHostListener(getHostListener());
        }
        call("loadSuccess", ads);
    }
}
