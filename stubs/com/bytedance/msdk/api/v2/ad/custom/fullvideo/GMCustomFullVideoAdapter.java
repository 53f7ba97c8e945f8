// Stand-in for the GroMore mediation SDK (served by no registry): a custom full-screen video
// adapter.
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public abstract class GMCustomFullVideoAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotFullVideo slot, GMCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public void callFullVideoAdShow() {
        call("fullVideoAdShow", null);
    }

    public void callFullVideoAdClick() {
        call("fullVideoAdClick", null);
    }

    public void callFullVideoAdClosed() {
        call("fullVideoAdClosed", null);
    }

    public void callFullVideoComplete() {
        call("fullVideoComplete", null);
    }

    public void callFullVideoError() {
        call("fullVideoError", null);
    }
}
