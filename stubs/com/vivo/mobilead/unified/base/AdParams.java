// Stand-in for the vivo ad SDK (served by no registry): a request's settings; the stand-in ads
// use the position id only.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int ms) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
