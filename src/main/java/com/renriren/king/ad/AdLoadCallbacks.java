package com.renriren.king.ad;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/** Listeners of the app's ad loaders. */
public class AdLoadCallbacks {

    public interface AdLoadListener {
        void onAdRequestStarted(int isPreload, SdkInfo sdkInfo, int channel);

        void onAdShown(SdkInfo sdkInfo, int channel, long costTime);

        void onAdClicked(SdkInfo sdkInfo);

        /** isLoaded false: the load failed with errMsg. */
        void onAdLoaded(SdkInfo sdkInfo, boolean isLoaded, List<YoYoAd> yoYoAds, String errMsg, long costTime);
    }
}
