/*
 * State is three statics: a listener queue, an in-progress flag and a result left null until the
 * SDK answers. init queues callers and starts the SDK only if none is starting; finish stores the
 * result, calls every queued listener and empties the queue; isInitSuccess reads the stored
 * result.
 */
package com.vallaria.ad.ads.adapter.xiaomi;

import com.blankj.utilcode.util.Utils;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the Xiaomi (Mimo) SDK once. Callers that arrive while it starts are queued and all get
 * its result; later callers get the stored result at once.
 */
public class AdapterConfig {

    public static String TAG = "adapter_mi";

    public interface ISdkInitListener {
        void onFailed(String msg);

        void onSuccess();
    }

    private static final List<ISdkInitListener> sListeners = new ArrayList<>();
    private static boolean sIniting;
    private static Boolean sIsSuccess;

    public static void init(String appId, ISdkInitListener listener) {
        if (sIsSuccess != null) {
            if (sIsSuccess) {
                listener.onSuccess();
            } else {
                listener.onFailed("init failed");
            }
            return;
        }
        // Added before the in-progress check, so the caller that triggers the init is answered by
        // finish too.
        sListeners.add(listener);
        if (sIniting) {
            return;
        }
        sIniting = true;
        LogUtil.d(TAG, "Config start AppId = " + appId);
        MimoSdk.init(Utils.getApp(), appId, new MimoSdk.InitCallback() {
            @Override
            public void success() {
                LogUtil.d(TAG, "Config success");
                finish(true, null);
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.e(TAG, "Config failed: " + code + " " + msg);
                finish(false, msg);
            }
        });
    }

    private static void finish(boolean success, String msg) {
        // Set before the loop so a listener that calls init again is answered at once rather than
        // added to the list being walked.
        sIsSuccess = success;
        sIniting = false;
        for (ISdkInitListener listener : sListeners) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFailed(msg);
            }
        }
        sListeners.clear();
    }

    /** True only after a successful init. */
    public static boolean isInitSuccess() {
        // Checking null first avoids unboxing a null Boolean while the SDK has not answered.
        return sIsSuccess != null && sIsSuccess;
    }
}
