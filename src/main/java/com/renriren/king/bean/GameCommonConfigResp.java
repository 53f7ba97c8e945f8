/*
 * Holds a response whose result string is gzip-decoded, switched to the URL-safe - and _
 * characters, decoded by the native library and parsed into a GameCommonConfigBean when first
 * requested.
 */
package com.renriren.king.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.InitApp;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.GzipUtils;
import com.google.gson.annotations.SerializedName;

public class GameCommonConfigResp extends BaseBean {
    private final String TAG = "GameCommonConfigResp";
    private GameCommonConfigBean commonConfigBean;
    @SerializedName("result")
    private String result;

    public GameCommonConfigBean getConfigBean() {
        // Decodes at most once: result is cleared whether or not parsing succeeds, so after a
        // failure every later call returns null instead of retrying; exceptions are only logged.
        if (commonConfigBean == null && !TextUtils.isEmpty(result)) {
            try {
                String gzip = GzipUtils.decodeGzipString(result);
                if (gzip != null) {
                    // Maps + to - and / to _ before native decoding; e.g. "a+b/c" becomes "a-b_c".
                    String urlSafe = gzip.replaceAll("\\+", "-");
                    urlSafe = urlSafe.replaceAll("/", "_");
                    String uncompressData = NativeLib.d(InitApp.getAppContext(), urlSafe, 1);
                    LogUtils.debug(TAG, "uncompressData = " + uncompressData);
                    commonConfigBean = GsonUtils.fromJson(uncompressData, GameCommonConfigBean.class);
                } else {
                    LogUtils.debug(TAG, "uncompressData is null ");
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, "uncompressData Exception " + e);
            }
            result = null;
        }
        return commonConfigBean;
    }

    public void setConfigBean(GameCommonConfigBean commonConfigBean) {
        this.commonConfigBean = commonConfigBean;
    }
}
