// Stand-in for the Baidu ad SDK (served by no registry): the SDK's app settings; init keeps the
// app id that the content feed requests use.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    static String sAppsid;
    private final String appsid;

    private BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    public void init() {
        sAppsid = appsid;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
