// Stand-in for the Baidu ad SDK (served by no registry): the content feed's request settings; the
// stand-in uses the custom user id.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    final String customUserId;

    private CPUAdRequest(String customUserId) {
        this.customUserId = customUserId;
    }

    public static class Builder {
        private String customUserId;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String customUserId) {
            this.customUserId = customUserId;
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(customUserId);
        }
    }
}
