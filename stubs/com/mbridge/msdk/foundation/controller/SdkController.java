// Stand-in for the Mintegral (MBridge) ad SDK (served by no registry): init checks the app id and
// key in a TaskRunner task; the first commit's SdkController$6 is the callback that then reports
// the result through access$15700.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

public class SdkController {
    private static final SdkController INSTANCE = new SdkController();
    private SDKInitStatusListener listener;
    private String error;

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        this.listener = listener;
        TaskRunner.run(() -> error = TextUtils.isEmpty(config.get(MBridgeSDK.APP_ID))
                || TextUtils.isEmpty(config.get(MBridgeSDK.APP_KEY)) ? "app id or key is empty" : null,
                new SdkController$6(this));
    }

    /** Reports the finished init to the listener (the accessor that SdkController$6 calls). */
    static void access$15700(SdkController controller) {
        if (controller.error == null) {
            controller.listener.onInitSuccess();
        } else {
            controller.listener.onInitFail(controller.error);
        }
    }
}
