// Stand-in for the Pangle (TouTiao) ad SDK (served by no registry): init answers later on the
// main thread, success for an app id, a failure for an empty one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, String appId, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(appId)) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        });
    }
}
