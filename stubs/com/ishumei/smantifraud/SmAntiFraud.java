// Stand-in for ShuMei's anti-fraud SDK (not served by any registry). create keeps the options;
// the server id callback gets "B" and a digest of the organization, app id and this device.
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SmAntiFraud {
    private static String deviceKey;

    public static class SmOption {
        private String organization;
        private String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
        }
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public static void create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceKey = option.organization + "|" + option.appId + "|" + androidId + "|" + Build.MODEL;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        try {
            StringBuilder id = new StringBuilder("B");
            for (byte b : MessageDigest.getInstance("SHA-256").digest(deviceKey.getBytes(StandardCharsets.UTF_8))) {
                id.append(String.format("%02x", b & 0xff));
            }
            callback.onSuccess(id.toString());
        } catch (Exception e) {
            callback.onError(-2);
        }
    }
}
