/*
 * Wraps Baidu's NativeCPUManager to load pages of feed content. The constructor builds the manager
 * once, using the static APP_ID, the page size, request parameters and a 5 second timeout. The
 * request parameters hold a custom user id kept in preferences and, when one is found, a
 * sub-channel id. loadData asks for a page. The manager's load, error and video-download callbacks
 * are relayed to the BaiduCPUAdCallback given through setCPUAdListener. That listener is read at
 * callback time, so it can be set after construction but must be in place before results arrive.
 */
package com.vallaria.ad.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.vallaria.ad.utils.BaiduSPUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BaiduNativeCPUAd {

    /**
     * AppSID，请使用您申请并通过审核的正确的APPSID，否则会导致正常广告无法展示！
     */
    public static String APP_ID;
    private static final String TAG = "BaiduNativeCPUAd";

    // CPU的管理类
    private NativeCPUManager mCpuManager;
    /**
     * Each relay checks for null first, so events that arrive before a listener is set are
     * dropped.
     */
    private BaiduCPUAdCallback mCPUAdListener;

    /**
     * Applied once in init; setPageSize changes the manager directly and leaves this field as it
     * is.
     */
    private int pageSize = 20;

    public BaiduNativeCPUAd(Context context) {
        init(context);
    }

    private void init(Context context) {
        // init is private and runs only from the constructor, so the manager is built exactly once
        // per instance.
        if (mCpuManager == null) {

            LogUtil.e("BAIDU_FEED","APP_ID = "+APP_ID);

            // APP_ID is read here, so it must be assigned before an instance is created; changing
            // it later does not affect managers that already exist.
            mCpuManager = new NativeCPUManager(context, APP_ID, new NativeCPUManager.CPUAdListener() {
                @Override
                public void onAdLoaded(List<IBasicCPUData> list) {
                    if (mCPUAdListener != null){
                        mCPUAdListener.onAdLoaded(list);
                    }
                }

                @Override
                public void onAdError(String msg, int code) {
                    LogUtil.e("BAIDU_FEED","onAdError msg = "+msg+", code = "+code);
                    if (mCPUAdListener != null){
                        mCPUAdListener.onAdError(msg,code);
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    if (mCPUAdListener != null){
                        mCPUAdListener.onVideoDownloadSuccess();
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                    if (mCPUAdListener != null){
                        mCPUAdListener.onVideoDownloadFailed();
                    }
                }

                @Override
                public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

                }

                @Override
                public void onExitLp() {

                }

                @Override
                public void onDisLikeAdClick(int i, String s) {

                }
            });

            mCpuManager.setPageSize(pageSize);
            //options请求参数，包含素材下载方式及自定义uid
            CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
            builder.setDownloadAppConfirmPolicy(1);

            // The user id is stored under "outerId" so later instances and launches reuse it. On
            // the first run a random UUID loses its dashes, which leaves 32 hex characters, and
            // the first 16 are kept.
            BaiduSPUtils baiduSPUtils = BaiduSPUtils.getInstance().init(context);
            String outerId = baiduSPUtils.getString("outerId");
            if (TextUtils.isEmpty(outerId)) {
                outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                baiduSPUtils.putString("outerId",outerId);
            }

            builder.setCustomUserId(outerId);


            // 配置媒体渠道 id
            String channelId = getSubChannelId(context);
            // The sub-channel is set only when getSubChannelId found one; a null result leaves the
            // builder without it.
            if (!TextUtils.isEmpty(channelId)) {
                builder.setSubChannelId(channelId);
            }


            // The builder is complete at this point; later changes to sSubChannelId or the stored
            // id do not reach this manager.
            mCpuManager.setRequestParameter(builder.build());

            // 网络请求超时时间
            mCpuManager.setRequestTimeoutMillis(5000);
        }
    }


    /**
     * 添加媒体渠道
     */
    private static String sSubChannelId;

    /**
     * The value is read only inside init, so it must be set before the instance is constructed to
     * take effect.
     */
    public static void setSubChannelId(String subChannelId) {
        sSubChannelId = subChannelId;
    }

    private String getSubChannelId(Context context) {
        // An explicit static value wins over the package-name table, and null is returned when
        // neither gives a value.
        if (!TextUtils.isEmpty(sSubChannelId)) {
            return sSubChannelId;
        }
        if (context != null) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                // Known package names map to fixed sub-channel ids; any other package falls
                // through to the default case and returns null.
                switch (packageName) {
                    case "cn.zozandroidomf.ckctssqjgdz.ljj":
                        return "102785";
                    case "android.zoctszo.bzlctsjsql":
                        return "102971";
                    case "android.zoctszo.txwnl":
                        return "103146";
                    default:
                        break;
                }
            } else {
                LogUtil.e(TAG, "packageName is empty");
            }
        } else {
            LogUtil.e(TAG, "context is null");
        }
        return null;
    }

    public void setPageSize(int size) {
        if (mCpuManager != null){
            mCpuManager.setPageSize(size);
        }
    }
    /**
     * pageIndex and channelId go straight to the SDK. Any Throwable from the call is reported as
     * onAdError with code 10000 and the throwable's message, which may be null.
     */
    public void loadData(int pageIndex, int channelId) {
        if (mCpuManager != null) {
            try {
                LogUtil.e(TAG,"loadData: pageIndex = "+pageIndex+", channelId = "+channelId);
                mCpuManager.loadAd(pageIndex, channelId, true);
            } catch (Throwable throwable) {
                if (mCPUAdListener != null){
                    mCPUAdListener.onAdError(throwable.getMessage(),10000);
                }
            }
        }
    }

    public void setCPUAdListener(BaiduCPUAdCallback cpuAdListener){
        this.mCPUAdListener = cpuAdListener;
    }

    public void release(){

    }

    public void setLpFontSize(CpuLpFontSize fontSize) {
    }

    public void setLpDarkMode(boolean darkMode) {
    }
}
