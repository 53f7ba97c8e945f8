package com.vallaria.ad.baidu;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/**
 * What a BaiduNativeCPUAd hands on from the content feed.
 */
public interface BaiduCPUAdCallback {
    void onAdLoaded(List<IBasicCPUData> list);

    void onAdError(String msg, int code);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
