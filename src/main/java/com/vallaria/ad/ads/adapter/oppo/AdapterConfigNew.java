/*
 * State is three statics: a listener queue, an in-progress flag and a result that stays null until
 * the SDK answers; init queues callers and starts the SDK only if no start is running, and done
 * stores the result, then calls and clears the queue.
 */
package com.vallaria.ad.ads.adapter.oppo;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the OPPO SDK once: callers while it starts are queued for its result, later callers get
 * the stored result at once.
 */
public class AdapterConfigNew {
    public static final String TAG = "adapter_o";

    private static final List<ISdkInitListener> sListeners = new ArrayList<>();
    private static boolean sIniting;
    private static Boolean sIsSuccess;

    public static void init(String appId, ISdkInitListener listener) {
        Boolean isSuccess = sIsSuccess;
        // A stored false answers at once too, so after a failure the SDK is not started again, and
        // callers get a fixed message instead of the SDK's.
        if (isSuccess != null) {
            if (isSuccess) {
                listener.onSuccess();
            } else {
                listener.onFailed("init failed");
            }
            return;
        }
        sListeners.add(listener);
        if (sIniting) {
            return;
        }
        sIniting = true;
        LogUtil.d(TAG, "Config start AppId = " + appId);
        MobAdManager.getInstance().init(AdSdkInfo.sApplication, appId, new IInitListener() {
            @Override
            public void onSuccess() {
                done(true, null);
            }

            @Override
            public void onFailed(String msg) {
                LogUtil.e(TAG, "Config failed: " + msg);
                done(false, msg);
            }
        });
    }

    private static void done(boolean success, String msg) {
        // Stored before the loop, so a listener that calls init again is answered at once instead
        // of being added to the list being walked.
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

    public interface ISdkInitListener {
        void onFailed(String msg);

        void onSuccess();
    }
}
