// Stand-in for the GroMore mediation SDK (served by no registry): the ad network's app id that
// the host hands an adapter's init.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
    private final String appId;

    public GMCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
