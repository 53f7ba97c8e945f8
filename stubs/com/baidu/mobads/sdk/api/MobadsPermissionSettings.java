// Stand-in for the Baidu ad SDK (served by no registry): the device data that the SDK may read.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    static boolean readDeviceId;
    static boolean location;
    static boolean storage;
    static boolean appList;

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceId = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }
}
