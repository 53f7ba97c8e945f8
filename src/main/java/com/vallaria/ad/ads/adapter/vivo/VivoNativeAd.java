/*
 * Wraps a vivo native express view as a framework native ad. The constructor keeps the view and
 * relays its video start, pause, error and completion events to the framework. getExpressView
 * hands the same view back for the framework to place on screen.
 */
package com.vallaria.ad.ads.adapter.vivo;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vallaria.yoyoplat.util.LogUtil;

public class VivoNativeAd extends GMCustomNativeAd {

    /**
     * Stays null when the constructor gets null; then no listener is set and getExpressView
     * returns null.
     */
    VivoNativeExpressView vivoNativeExpressView;

    public VivoNativeAd(VivoNativeExpressView vivoNativeExpressView) {
        if (vivoNativeExpressView != null) {
            this.vivoNativeExpressView = vivoNativeExpressView;
            vivoNativeExpressView.setMediaListener(new MediaListener(){
                @Override
                public void onVideoStart() {
                    callNativeVideoStart();
                }

                // Play events are not forwarded; only start and pause are.
                @Override
                public void onVideoPlay() {
                }

                @Override
                public void onVideoPause() {
                    callNativeVideoPause();
                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {
                    LogUtil.d(VivoAdapterConfig.TAG,"Native onVideoError");
                    // A null error is reported as code 0 so the framework still learns of the
                    // failure.
                    if (vivoAdError != null){
                        callNativeVideoError(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                    }else{
                        callNativeVideoError(new GMCustomAdError(0,"未知"));
                    }
                }

                @Override
                public void onVideoCompletion() {
                    LogUtil.d(VivoAdapterConfig.TAG,"Native onVideoCompletion");
                    callNativeVideoCompleted();
                }

                // Caching is ignored for native ads, unlike the full-video adapter.
                @Override
                public void onVideoCached() {
                }
            });
        }
    }

    @Override
    public View getExpressView() {
        return vivoNativeExpressView;
    }
}
