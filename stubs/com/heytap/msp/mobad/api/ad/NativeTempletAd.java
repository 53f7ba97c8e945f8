// Stand-in for the OPPO (heytap) ad SDK (served by no registry): loads one placeholder template
// ad; its view reports show once on screen, and clicks.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

/**
 * Loading posts to the main thread one template ad with a fixed eCPM; render() builds its
 * placeholder and reports success, and the size is ignored.
 */
public class NativeTempletAd {
    private final Context context;
    private final String placeId;
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String placeId, NativeAdSize size, INativeTempletAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placeId, () -> listener.onAdSuccess(Collections.singletonList(new INativeTempletAdView() {
            private View view;

            @Override
            public void render() {
                view = PlaceholderAd.view(context, "OPPO ad " + placeId,
                        () -> listener.onAdShow(this), () -> listener.onAdClick(this));
                listener.onRenderSuccess(this);
            }

            @Override
            public View getAdView() {
                return view;
            }

            @Override
            public int getECPM() {
                return PlaceholderAd.PRICE;
            }

            @Override
            public void destroy() {
                PlaceholderAd.remove(view);
            }
        })), (code, msg) -> listener.onAdFailed(new NativeAdError(code, msg)));
    }
}
