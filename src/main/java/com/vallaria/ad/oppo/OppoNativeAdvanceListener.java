/*
 * Receives native advance load results for one request made by the factory's getNativeAd and
 * reports them through that factory's listener, statistics and result map. On failure it records
 * statistic 4, stamps the end time and calls adFail; on success it wraps the first item in an
 * OppoYoYoAd stored in the factory's mNativeYoYoAd.
 */
package com.vallaria.ad.oppo;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Load listener for native advance ads. It holds the request's state captured at creation and
 * writes its result into the factory's package-visible fields: mNativeYoYoAd, mAdViewListener, map,
 * sort and isMain.
 */
class OppoNativeAdvanceListener implements INativeAdvanceLoadListener {

    /**
     * Factory whose listener, statistics, mNativeYoYoAd and result map receive the outcome.
     */
    final OppoAdFactoty factory;
    final int position;
    /**
     * The same SdkInfo the factory stamped at request time; its end time is set here.
     */
    final SdkInfo sdkInfo;
    final int requestCode;
    final long requestId;
    final String adPlaceId;
    final int requestTimes;
    /**
     * Start time captured at request time, applied again on success.
     */
    final long requestStartTime;

    OppoNativeAdvanceListener(OppoAdFactoty factory, int position, SdkInfo sdkInfo,
                              int requestCode, long requestId, String adPlaceId, int requestTimes, long requestStartTime) {
        this.factory = factory;
        this.position = position;
        this.sdkInfo = sdkInfo;
        this.requestCode = requestCode;
        this.requestId = requestId;
        this.adPlaceId = adPlaceId;
        this.requestTimes = requestTimes;
        this.requestStartTime = requestStartTime;
    }

    /**
     * Failure records statistic 4, stamps the end time, and calls adFail with the code and message
     * when a listener is set.
     */
    @Override
    public void onAdFailed(int code, String msg) {
        LogUtil.d("OAdFactoty", "Native onAdError " + msg);
        factory.addStatistics(position, 4);
        sdkInfo.setRequestEndTime(System.currentTimeMillis());
        if (factory.mAdViewListener != null) {
            factory.mAdViewListener.adFail(sdkInfo, requestCode, requestId, "errorCode is " + code + ", errorMsg is " + msg);
        }
    }

    @Override
    public void onAdSuccess(List<INativeAdvanceData> list) {
        LogUtil.d("OAdFactoty", "Native onAdReady");
        // A null or empty list returns without any callback.
        if (list != null && list.size() > 0) {
            // This wrapper form also receives the factory context and the request identifiers,
            // unlike the template wrapper.
            factory.mNativeYoYoAd = new OppoYoYoAd(factory.mContext, adPlaceId, list.get(0), requestCode, requestId);
            factory.mNativeYoYoAd.setSdkInfo(sdkInfo);
            List adList = new ArrayList<>();
            adList.add(factory.mNativeYoYoAd);
            sdkInfo.setRequestTimes(requestTimes);
            sdkInfo.setRequestStartTime(requestStartTime);
            sdkInfo.setRequestEndTime(System.currentTimeMillis());
            // Main factories report to mAdViewListener with statistics. Others store the list in
            // the AdResult found under factory.sort.
            if (factory.isMain) {
                LogUtil.e("OAdFactoty", "yoyo ad GroMore success main");
                if (factory.mAdViewListener != null) {
                    factory.mAdViewListener.adSuccess(sdkInfo, requestCode, requestId, adList);
                }
                factory.addStatistics(position, 11);
            } else {
                LogUtil.e("OAdFactoty", "yoyo ad GroMore success");
                factory.map.get(factory.sort).setList(adList);
            }
        }
    }
}
