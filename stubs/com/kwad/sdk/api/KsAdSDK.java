// Stand-in for the Kuaishou ad SDK (served by no registry): init succeeds for an app id.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    public static boolean init(Context context, SdkConfig config) {
        return !TextUtils.isEmpty(config.appId);
    }
}
