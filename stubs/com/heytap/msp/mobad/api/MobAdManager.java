// Stand-in for the OPPO (heytap) ad SDK (served by no registry): init answers later on the main
// thread, success for an app id, a failure for an empty one.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.ad.PlaceholderAd;
import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, IInitListener listener) {
        PlaceholderAd.MAIN.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onFailed("app id is empty");
            } else {
                listener.onSuccess();
            }
        });
    }

    public String getSdkVerName() {
        return "5.2.0-standin";
    }
}
