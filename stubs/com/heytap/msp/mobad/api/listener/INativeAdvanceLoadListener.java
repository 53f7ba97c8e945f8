// Stand-in for the OPPO (heytap) ad SDK (served by no registry): the native (advance) load result.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdFailed(int code, String msg);

    void onAdSuccess(List<INativeAdvanceData> list);
}
