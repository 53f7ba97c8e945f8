/*
 * Asks the server whether a newer app version exists and reports the result through
 * VersionCheckCallback. checkVersion first serves a cached UpdateBean if one was stored in the
 * last 30 minutes. Otherwise it sends encoded parameters on the io scheduler and handles the reply
 * on the main thread in onVersionResponse or onVersionError. The cache and its timestamp are
 * static, so all instances share them, and they are written only when a reply offers a newer
 * version with a download URL.
 */
package com.renriren.king.version;

import android.content.Context;
import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.AppUtils;
import com.renriren.king.InitApp;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.bean.UpdateBean;
import com.renriren.king.log.LogUtils;
import com.renriren.king.network.ApiService;
import com.renriren.king.network.HttpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发现最新版本
 */
public class AppVersionPresenter extends BasePresenter {
    private final String TAG = "AppVersionPresenter";
    /**
     * Time the current cache entry was stored; 0 until one exists.
     */
    private static long lastCheckTime;
    private static UpdateBean cachedUpdate;

    /**
     * May be null; each callback site checks it before calling.
     */
    private VersionCheckCallback listener;

    /**
     * @param application 默认
     * @param listener    检查最新版本回调
     */
    public AppVersionPresenter(Context application, VersionCheckCallback listener) {
        super(application);
        this.listener = listener;
    }

    /**
     * 检查应用版本
     */
    public void checkVersion(Context context, boolean showAllMessage) {
        String packageName = context.getPackageName();
        // Installed version, passed to every callback and compared with the server's versionCode.
        long versionCode = AppUtils.getAppVersionCode(packageName);
        // The cache window is 30 * 60 * 1000 = 1,800,000 ms, and Math.abs makes a clock moved back
        // by more than that expire the cache; a hit reports hasUpdate true without comparing
        // against versionCode again.
        if (cachedUpdate != null && cachedUpdate.getUpdateInfo() != null
                && Math.abs(System.currentTimeMillis() - lastCheckTime) < 30 * 60 * 1000) {
            LogUtils.errorWithTag(TAG, "in 30min return last bean");
            if (this.listener != null) {
                this.listener.checkVersionStatus(true, cachedUpdate.getUpdateInfo(), versionCode, "", showAllMessage);
            }
            return;
        }
        LogUtils.errorWithTag(TAG, "checkVersion showToast = " + showAllMessage);
        StringBuilder params = getStringParams(context);
        // Work is subscribed on io and observed on the main thread, so both handlers, and
        // therefore the callback, run on the main thread.
        HttpClient.getRetrofit()
                .create(ApiService.class)
                .checkAppVersion(NativeLib.e(InitApp.getAppContext(), params.toString(), 1), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateBean -> this.onVersionResponse(versionCode, showAllMessage, updateBean), throwable -> onVersionError(versionCode, showAllMessage, throwable));
    }

    /**
     * 接口成功返回
     *
     * @param versionCode 应用版本号
     * @param result      返回体
     * @throws Exception 异常
     */
    private void onVersionResponse(long versionCode, boolean showToast, UpdateBean result) throws Exception {
        LogUtils.errorWithTag(TAG, "result = " + result);
        // Code 0 marks a successful reply; only then is the update info examined.
        if (result != null && result.getCode() == 0) {
            // An update counts only if it exists, its versionCode is higher than the installed
            // one, and it has a download URL; e.g. installed 12 and server 13 with a URL is an
            // update, while server 12 is not.
            if (result.getUpdateInfo() != null
                    && result.getUpdateInfo().getVersionCode() > versionCode
                    && !TextUtils.isEmpty(result.getUpdateInfo().getDownloadUrl())) {
                // Only a found update is cached, so a reply with no update is requested again on
                // the next call.
                cachedUpdate = result;
                lastCheckTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.checkVersionStatus(true, result.getUpdateInfo(), versionCode, "", showToast);
                }
                LogUtils.errorWithTag(TAG, "checkVersionStatus SUCCESS");
            } else {
                if (listener != null) {
                    listener.checkVersionStatus(false, null, versionCode, "", showToast);
                }
            }
        } else {
            if (listener != null) {
                // For a non-zero code the server's message is passed through to the callback.
                listener.checkVersionStatus(false, null, versionCode, result.getMessage(), showToast);
            }
        }
    }

    /**
     * 接口请求异常
     *
     * @param versionCode 当前版本号
     * @param throwable   异常抛出
     * @throws Exception 请求异常
     */
    private void onVersionError(long versionCode, boolean showToast, Throwable throwable) throws Exception {
        LogUtils.errorWithTag(TAG, "throwable = " + throwable);
        if (listener != null) {
            // Every request failure, whatever its cause, reports the same fixed message.
            listener.checkVersionStatus(false, null, versionCode, "无网络，请稍后再试", showToast);
        }
    }

    /**
     * 版本更新检查回调
     */
    public interface VersionCheckCallback {
        /**
         * updateInfo is null whenever hasUpdate is false; msg is empty except on server or request
         * errors; showToast repeats the caller's showAllMessage.
         */
        void checkVersionStatus(boolean hasUpdate, UpdateBean.UpdateInfo updateInfo, long versionCode, String msg, boolean showToast);
    }
}
