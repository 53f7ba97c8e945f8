// Stand-in for the OPPO (heytap) ad SDK (served by no registry): a template ad's size.
package com.heytap.msp.mobad.api.params;

public class NativeAdSize {
    public final int widthInDp;

    private NativeAdSize(int widthInDp) {
        this.widthInDp = widthInDp;
    }

    public static class Builder {
        private int widthInDp;

        public Builder setWidthInDp(int widthInDp) {
            this.widthInDp = widthInDp;
            return this;
        }

        public NativeAdSize build() {
            return new NativeAdSize(widthInDp);
        }
    }
}
