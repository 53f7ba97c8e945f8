// Stand-in for the Baidu ad SDK (served by no registry): the device data that the SDK may read;
// the stand-in reads none.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }
}
