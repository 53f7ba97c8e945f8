// Stand-in for the Mintegral (MBridge) ad SDK (served by no registry): runs a task later on the
// main thread, then its callback.
package com.mbridge.msdk.foundation.controller;

import android.os.Handler;
import android.os.Looper;

public final class TaskRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onCallback();
    }

    public static void run(Runnable task, Callback callback) {
        MAIN.post(() -> {
            task.run();
            callback.onCallback();
        });
    }
}
