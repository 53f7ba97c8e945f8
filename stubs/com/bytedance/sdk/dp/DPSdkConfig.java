// Stand-in for Pangle's content SDK (served by no registry): its init settings.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    final InitListener initListener;

    private DPSdkConfig(InitListener initListener) {
        this.initListener = initListener;
    }

    public interface InitListener {
        void onInitComplete(boolean success, String msg);
    }

    public static class Builder {
        private InitListener initListener;

        public Builder initListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(initListener);
        }
    }
}
