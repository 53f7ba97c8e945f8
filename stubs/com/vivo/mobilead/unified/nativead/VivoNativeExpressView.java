// Stand-in for the vivo ad SDK (served by no registry): a rendered native express ad, here the
// placeholder view with its bid price.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends TextView {
    private final AdParams params;

    VivoNativeExpressView(Context context, AdParams params) {
        super(context);
        this.params = params;
    }

    /** A placeholder has no video, so no media event comes. */
    public void setMediaListener(MediaListener listener) {
    }

    public int getPrice() {
        return PlaceholderAd.PRICE;
    }

    public void sendWinNotification(int price) {
        PlaceholderAd.bidResult(params, true, price);
    }

    public void sendLossNotification(int reason, int price) {
        PlaceholderAd.bidResult(params, false, price);
    }
}
