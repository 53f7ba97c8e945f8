// Stand-in for TongDun's device-fingerprint SDK (not served by any registry). initWithCallback
// hands back a black box computed from this device's id, package and model.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class FMAgent {
    public static final String OPTION_PARTNER_CODE = "partnerCode";
    public static final String ENV_PRODUCTION = "production";

    public static void initWithCallback(Context context, String env, Map options, FMCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = env + "|" + options.get(OPTION_PARTNER_CODE) + "|" + context.getPackageName() + "|" + androidId + "|" + Build.MODEL;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
            callback.onEvent(Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            callback.onEvent("");
        }
    }
}
