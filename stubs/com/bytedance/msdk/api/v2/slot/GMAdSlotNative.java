// Stand-in for the GroMore mediation SDK (served by no registry): the host's native request with
// the ad size.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    private final int width;
    private final int height;

    public GMAdSlotNative(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
