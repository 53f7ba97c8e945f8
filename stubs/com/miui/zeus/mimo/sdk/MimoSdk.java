// Stand-in for the Xiaomi (Mimo) ad SDK (served by no registry): init answers later on the main
// thread, success for an app id, a failure for an empty one.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MimoSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, String appId, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.fail(-1, "app id is empty");
            } else {
                callback.success();
            }
        });
    }
}
