/*
 * Carries a login response whose encoded result string is decoded on first access into a LoginBean
 * through gzip decoding, a URL-safe character swap, native decoding and Gson parsing, then cached.
 */
package com.renriren.king.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.InitApp;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.GzipUtils;
import com.google.gson.annotations.SerializedName;

public class LoginResp extends BaseBean {
    private String TAG = "WxLoginResp";
    @SerializedName("result")
    private String result;
    private LoginBean loginBean;

    /**
     * Returns the raw encoded string only until getLoginBean has run, after which it is null.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public LoginBean getLoginBean() {
        // A bean set through setLoginBean, or already decoded, is returned as is; otherwise the
        // stored string is decoded.
        if (loginBean == null && !TextUtils.isEmpty(result)) {
            try {
                String gzip = GzipUtils.decodeGzipString(result);
                if (gzip != null) {
                    String urlSafe = gzip.replaceAll("\\+", "-");
                    urlSafe = urlSafe.replaceAll("/", "_");
                    String uncompressData = NativeLib.d(InitApp.getAppContext(), urlSafe, 1);
                    LogUtils.debug(TAG, "uncompressData = " + uncompressData);
                    loginBean = GsonUtils.fromJson(uncompressData, LoginBean.class);
                } else {
                    LogUtils.debug(TAG, "uncompressData is null ");
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, "uncompressData Exception " + e);
            }
            // Cleared even when decoding fails, so a failed decode is not retried and later calls
            // return null.
            result = null;
        }
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    @Override
    public String toString() {
        // After getLoginBean has run, result prints as null because decoding clears it.
        return "WxLoginResp{" +
                "TAG='" + TAG + '\'' +
                ", result='" + result + '\'' +
                ", wxLoginBean=" + loginBean +
                '}';
    }
}
