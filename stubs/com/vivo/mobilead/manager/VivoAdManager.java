// Stand-in for the vivo ad SDK (served by no registry): init answers later on the main thread,
// success for a media id, a failure for an empty one.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.getMediaId())) {
                callback.failed(new VivoAdError(402000, "media id is empty"));
            } else {
                callback.suceess();
            }
        });
    }
}
