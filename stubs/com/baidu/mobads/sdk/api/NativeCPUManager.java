// Stand-in for the Baidu ad SDK (served by no registry): the content feed. loadAd answers later on
// the main thread with one page of placeholder items, or onAdError for a missing app id; like the
// SDK it throws at once for a page index below 1.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeCPUManager {
    private final String appsid;
    private final CPUAdListener listener;
    private int pageSize = 10;

    public interface DataPostBackListener {
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener postBack);

        void onExitLp();

        void onDisLikeAdClick(int position, String reason);
    }

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.appsid = appsid;
        this.listener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int ms) {
    }

    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        if (pageIndex < 1) {
            throw new IllegalArgumentException("pageIndex must be 1 or more: " + pageIndex);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appsid)) {
                listener.onAdError("appsid is empty", 1040001);
                return;
            }
            List<IBasicCPUData> list = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                list.add(new IBasicCPUData() { });
            }
            listener.onAdLoaded(list);
        });
    }
}
