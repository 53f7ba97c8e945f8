// Stand-in for the GroMore mediation SDK (served by no registry): an adapter's error.
package com.bytedance.msdk.api.v2.ad.custom;

public class GMCustomAdError {
    private final int code;

    public GMCustomAdError(int code, String message) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
