// Stand-in for the Baidu ad SDK (served by no registry): the SDK's app settings; init succeeds
// (the content feed takes the app id itself).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public void init() {
    }

    public static class Builder {
        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
