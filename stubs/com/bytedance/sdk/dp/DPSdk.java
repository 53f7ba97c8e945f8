// Stand-in for Pangle's content SDK (served by no registry): init reads the settings file from
// the assets and succeeds when it holds JSON; the answer comes later on the main thread.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DPSdk {
    private static boolean sInitSuccess;

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static void init(Context context, String configAsset, DPSdkConfig config) {
        String msg;
        try (InputStream in = context.getAssets().open(configAsset)) {
            new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            sInitSuccess = true;
            msg = "ok";
        } catch (Exception e) {
            msg = configAsset + ": " + e;
        }
        boolean success = sInitSuccess;
        String result = msg;
        new Handler(Looper.getMainLooper()).post(() -> config.initListener.onInitComplete(success, result));
    }
}
