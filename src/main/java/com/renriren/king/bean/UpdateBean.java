/*
 * Carries an app-update response: the encoded result string is turned into an UpdateInfo on first
 * request, using gzip decoding, a URL-safe character swap and native decoding, and the parsed
 * object is then cached.
 */
package com.renriren.king.bean;

import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.renriren.king.InitApp;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.GzipUtils;
import com.blankj.utilcode.util.GsonUtils;

public class UpdateBean extends BaseBean {
    /**
     * Has no SerializedName, so Gson fills it from the JSON key with the same name.
     */
    private String result;
    private UpdateInfo updateInfo;

    public UpdateInfo getUpdateInfo() {
        // Returns early when already decoded or when there is nothing to decode, so an empty
        // result gives null.
        if (updateInfo != null || TextUtils.isEmpty(result)) {
            return updateInfo;
        }
        try {
            String gzip = GzipUtils.decodeGzipString(result);
            if (gzip != null) {
                String urlSafe = gzip.replaceAll("\\+", "-");
                urlSafe = urlSafe.replaceAll("/", "_");
                String decodeData = NativeLib.d(InitApp.getAppContext(), urlSafe, 1);
                LogUtils.debug("UpdateBean", "uncompressData = " + decodeData);
                updateInfo = GsonUtils.fromJson(decodeData, UpdateInfo.class);
            } else {
                LogUtils.debug("UpdateBean", "uncompressData is null ");
            }
        } catch (Exception e) {
            // Failures are logged at error level; result is still cleared below, so a failed
            // decode is never retried.
            LogUtils.errorWithTag("UpdateBean", "uncompressData Exception " + e);
        }
        result = null;
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String toString() {
        // Serializes this bean with Gson, so after decoding result appears as null and updateInfo
        // holds the parsed fields.
        return GsonUtils.toJson(this);
    }

    /**
     * Gson target for the decoded JSON; each field is filled from the JSON key with the same name,
     * and a missing key leaves the type default.
     */
    public static class UpdateInfo {
        private int isForce;
        private String downloadUrl;
        private String updateLog;
        private String versionName;
        private String hotUpdateVersion;
        private long versionCode;
        private int popFrequency;

        public int getPopFrequency() {
            return popFrequency;
        }

        public void setPopFrequency(int popFrequency) {
            this.popFrequency = popFrequency;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public void setUpdateLog(String updateLog) {
            this.updateLog = updateLog;
        }

        public int getIsForce() {
            return isForce;
        }

        // isForce 为 0 表示强制更新
        public boolean isForce() {
            // Any nonzero value, including 1, means not forced, and a missing isForce defaults to
            // 0, so it counts as forced.
            return getIsForce() == 0;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getHotUpdateVersion() {
            return hotUpdateVersion;
        }

        public void setHotUpdateVersion(String hotUpdateVersion) {
            this.hotUpdateVersion = hotUpdateVersion;
        }

        public long getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(long versionCode) {
            this.versionCode = versionCode;
        }
    }
}
