// Stand-in for Tencent's GDT ad SDK (served by no registry): init refuses an empty app id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("GDT app id is empty");
        }
    }
}
