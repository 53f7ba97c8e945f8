// Stand-in for the OPPO (heytap) ad SDK (served by no registry): a native ad's error.
package com.heytap.msp.mobad.api.params;

public class NativeAdError {
    private final int code;
    private final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "NativeAdError{code=" + code + ", msg=" + msg + "}";
    }
}
