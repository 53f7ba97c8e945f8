// Stand-in for the Sigmob ad SDK (served by no registry): starts once with an app id and key.
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private volatile boolean init;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public boolean isInit() {
        return init;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        init = !TextUtils.isEmpty(options.appId) && !TextUtils.isEmpty(options.appKey);
        return init;
    }
}
