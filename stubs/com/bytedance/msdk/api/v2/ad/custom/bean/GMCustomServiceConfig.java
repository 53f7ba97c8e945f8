// Stand-in for the GroMore mediation SDK (served by no registry): the ad network's slot that the
// host asks an adapter to load.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomServiceConfig {
    private final String slotId;

    public GMCustomServiceConfig(String slotId) {
        this.slotId = slotId;
    }

    public String getADNNetworkSlotId() {
        return slotId;
    }
}
