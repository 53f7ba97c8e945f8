// Stand-in for the OPPO (heytap) ad SDK (served by no registry): loads one placeholder native
// (advance) ad; bound into a container it reports show once on screen, and clicks.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.Collections;
import java.util.List;

/**
 * Loading posts to the main thread one native ad with a fixed eCPM; once bound, its placeholder
 * reports show on attach and click, and clickViews go unused.
 */
public class NativeAdvanceAd {
    private final String placeId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String placeId, INativeAdvanceLoadListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placeId, () -> listener.onAdSuccess(Collections.singletonList(new INativeAdvanceData() {
            private INativeAdvanceInteractListener interact;
            private View view;

            @Override
            public int getECPM() {
                return PlaceholderAd.PRICE;
            }

            @Override
            public void setInteractListener(INativeAdvanceInteractListener listener) {
                interact = listener;
            }

            @Override
            public void bindToView(Context context, ViewGroup container, List<View> clickViews) {
                view = PlaceholderAd.view(context, "OPPO ad " + placeId, () -> interact.onShow(), () -> interact.onClick());
                container.addView(view);
            }

            @Override
            public void release() {
                PlaceholderAd.remove(view);
            }
        })), listener::onAdFailed);
    }
}
