// Stand-in for the OPPO (heytap) ad SDK (served by no registry): a loaded template ad; render()
// makes its view, which reports show and click.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    void render();

    View getAdView();

    int getECPM();

    void destroy();
}
