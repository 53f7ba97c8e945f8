// Stand-in for the Sigmob ad SDK (served by no registry): app id and key.
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
