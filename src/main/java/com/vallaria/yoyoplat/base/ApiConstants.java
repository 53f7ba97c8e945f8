package com.vallaria.yoyoplat.base;

import com.blankj.utilcode.util.SPUtils;

/** Values shared by the requests. */
public class ApiConstants {

    /** The user's city id: the stored value, empty until one is set. */
    public static String getCid() {
        return SPUtils.getInstance().getString("cityId", "");
    }
}
