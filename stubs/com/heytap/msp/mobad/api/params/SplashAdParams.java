// Stand-in for the OPPO (heytap) ad SDK (served by no registry): splash settings; the stand-in
// shows the title on its placeholder.
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    public final String title;

    private SplashAdParams(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder setFetchTimeout(long ms) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(title);
        }
    }
}
