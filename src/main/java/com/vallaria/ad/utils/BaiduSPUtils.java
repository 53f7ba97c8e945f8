/*
 * Stores string values for the Baidu content feed in a private preferences file named "baidu_sp".
 * Callers reach it through one shared instance, which must be opened with init before use.
 */
package com.vallaria.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Baidu content feed's stored values (its outer user id), in their own SharedPreferences.
 */
public class BaiduSPUtils {
    private static final BaiduSPUtils INSTANCE = new BaiduSPUtils();
    private SharedPreferences sp;

    public static BaiduSPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the file only on the first call, through the application context so no activity is
     * held; later calls keep that file. getString and putString use sp directly, so init must come
     * first.
     */
    public BaiduSPUtils init(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("baidu_sp", Context.MODE_PRIVATE);
        }
        return this;
    }

    public String getString(String key) {
        // A missing key reads as "".
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
