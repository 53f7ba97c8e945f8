// Stand-in for the GroMore mediation SDK (served by no registry): init answers at once, success
// for an app id, a failure for an empty one.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.text.TextUtils;

public class GMMediationAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, String appId, String appName, InitCallback callback) {
        if (!TextUtils.isEmpty(appId)) {
            callback.success();
        } else {
            callback.fail(40001, "app id is empty");
        }
    }
}
