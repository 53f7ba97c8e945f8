/*
 * Requests native ads from the ad SDK's factory and turns the factory's callbacks into
 * AdLoadListener calls on one listener. Each load sets the factory listener before issuing the
 * request, so that request's success, failure, show and click reach this loader. The listener
 * captures the load's start time, so every reported cost is milliseconds since that load call.
 */
package com.renriren.king.ad;

import android.content.Context;
import android.view.View;

import com.renriren.king.bean.AdConfigBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdViewListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import java.util.List;

/** Native ads through the ad factory, their load and events to one listener. */
public class NativeAdLoader {
    private final Context context;
    private final AdLoadCallbacks.AdLoadListener listener;

    public NativeAdLoader(Context context, AdLoadCallbacks.AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Requests num ads for the config's position: style 0 template (express) ads, any other
     * native advance ones, whose events come through each ad. Costs are from this call.
     */
    public void load(AdConfigBean config, int num, int style) {
        // The factory listener is set before the request is made, so none of this request's
        // callbacks is missed.
        IAdFactory factory = YoYoAdManager.getAdFactory(context);
        long start = System.currentTimeMillis();
        // Example: ad id 1001 and a hashCode of 5 give 1006, and a large sum wraps around as int.
        // The id is reported as the channel and passed as the request code.
        int requestId = config.getAdId() + hashCode();
        factory.setAdViewListener(new IAdViewListener() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode, long id, List<YoYoAd> ads) {
                // Native advance ads report their own show and click events, so this listener is
                // attached to each ad; template ads report them through the factory.
                if (style != 0) {
                    for (YoYoAd ad : ads) {
                        ad.setAdViewListener(this);
                    }
                }
                listener.onAdLoaded(sdkInfo, true, ads, "", System.currentTimeMillis() - start);
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode, long id) {
                // The factory's requestCode is passed on as the channel.
                listener.onAdShown(sdkInfo, requestCode, System.currentTimeMillis() - start);
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int requestCode, long id, View view) {
                listener.onAdClicked(sdkInfo);
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, long id, String errMsg) {
                // A failure reports no ads and the SDK's message.
                listener.onAdLoaded(sdkInfo, false, null, errMsg, System.currentTimeMillis() - start);
            }
        });
        // Reported before the request, with isPreload 0 and no SDK info yet.
        listener.onAdRequestStarted(0, null, requestId);
        if (style == 0) {
            factory.getExpressAd(config.getAdId(), requestId, num, 0, config.getAdPlacement());
        } else {
            factory.getNativeAd(config.getAdId(), requestId, num, config.getAdPlacement());
        }
    }
}
