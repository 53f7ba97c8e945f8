// Stand-in for Alipay's SDK (com.alipay.sdk:alipaysdk-android): the OpenAuthTask members the app
// calls. Without the Alipay app (com.eg.android.AlipayGphone) the callback gets NOT_INSTALLED; with
// it, OK and an auth code computed from the url's app id and this device's id. The callback runs
// on the main looper.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Map;

public final class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;
    private final Activity activity;

    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bizContent);
    }

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> bizParams, Callback callback, boolean isShowLoading) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            main.post(() -> callback.onResult(NOT_INSTALLED, "支付宝未安装", new Bundle()));
            return;
        }
        String appId = Uri.parse(bizParams.get("url")).getQueryParameter("app_id");
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Bundle result = new Bundle();
        result.putString("auth_code", Integer.toHexString((appId + "|" + androidId).hashCode()));
        main.post(() -> callback.onResult(OK, "", result));
    }
}
