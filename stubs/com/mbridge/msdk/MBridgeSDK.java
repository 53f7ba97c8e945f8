// Stand-in for the Mintegral (MBridge) ad SDK (served by no registry): init goes to the SDK's
// controller.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        SdkController.getInstance().init(config, context, listener);
    }
}
