// Stand-in for the Baidu ad SDK (served by no registry): the content feed's request settings.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    final String customUserId;
    final String subChannelId;

    private CPUAdRequest(String customUserId, String subChannelId) {
        this.customUserId = customUserId;
        this.subChannelId = subChannelId;
    }

    public static class Builder {
        private String customUserId;
        private String subChannelId;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String customUserId) {
            this.customUserId = customUserId;
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            this.subChannelId = subChannelId;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(customUserId, subChannelId);
        }
    }
}
