// Stand-in for the vivo ad SDK (served by no registry): loads one placeholder express view; it
// reports its show once on screen and its clicks.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(params, () -> {
            VivoNativeExpressView view = new VivoNativeExpressView(activity, params);
            listener.onAdReady(PlaceholderAd.dress(view, params,
                    () -> listener.onAdShow(view), () -> listener.onAdClick(view)));
        }, listener::onAdFailed);
    }
}
