// Stand-in for the OPPO (heytap) ad SDK (served by no registry): reward video load settings.
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    public static class Builder {
        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
