// Stand-in for the ad platform's own SDK, YoYo Plat (served by no registry): init only logs the
// app id.
package com.vallaria.yoyoplat.sdk;

import android.app.Application;

import com.vallaria.yoyoplat.util.LogUtil;

/** The maker's own ad platform (source YOYO_PLAT): started with the application and its app id. */
public class YYSdk {
    private static final YYSdk INSTANCE = new YYSdk();

    public static YYSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        LogUtil.d("YYSdk", "init appId = " + appId);
    }
}
