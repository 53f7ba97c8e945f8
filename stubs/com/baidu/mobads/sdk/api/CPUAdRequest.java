// Stand-in for the Baidu ad SDK (served by no registry): the content feed's request settings.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {

    public static class Builder {

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String customUserId) {
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
