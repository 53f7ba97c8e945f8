// Stand-in for the GroMore mediation SDK (served by no registry): an ad network's init for the
// host, which reports "initSuccess".
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomEvents;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration extends GMCustomEvents {
    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterSdkVersion();

    public abstract void initializeADN(Context context, GMCustomInitConfig config, Map<String, Object> extraData);

    public void callInitSuccess() {
        call("initSuccess", null);
    }
}
