// Stand-in for the OPPO (heytap) ad SDK (served by no registry): a native (advance) ad's show and click.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();
}
