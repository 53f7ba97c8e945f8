// Stand-in for the OPPO (heytap) ad SDK (served by no registry): the splash request shows itself
// as a placeholder over the activity and is dismissed after SHOW_MS.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    private View view;

    public SplashAd(Activity activity, String placeId, ISplashAdListener listener, SplashAdParams params) {
        PlaceholderAd.load(placeId, () -> view = PlaceholderAd.show(activity, params.title + " " + placeId,
                listener::onAdShow, listener::onAdClick, listener::onAdDismissed), listener::onAdFailed);
    }

    public void destroyAd() {
        PlaceholderAd.remove(view);
    }
}
