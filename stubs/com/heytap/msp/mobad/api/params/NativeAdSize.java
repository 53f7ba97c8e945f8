// Stand-in for the OPPO (heytap) ad SDK (served by no registry): a template ad's size; the
// placeholder takes its container's width.
package com.heytap.msp.mobad.api.params;

public class NativeAdSize {
    public static class Builder {
        public Builder setWidthInDp(int widthInDp) {
            return this;
        }

        public NativeAdSize build() {
            return new NativeAdSize();
        }
    }
}
