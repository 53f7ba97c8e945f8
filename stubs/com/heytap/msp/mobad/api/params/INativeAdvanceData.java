// Stand-in for the OPPO (heytap) ad SDK (served by no registry): a loaded native (advance) ad,
// which the app binds into its own container.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.List;

public interface INativeAdvanceData {
    int getECPM();

    void setInteractListener(INativeAdvanceInteractListener listener);

    /** Shows the ad in the container; show is reported once it is on screen. */
    void bindToView(Context context, ViewGroup container, List<View> clickViews);

    void release();
}
