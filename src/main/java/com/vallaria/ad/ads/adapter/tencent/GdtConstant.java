package com.vallaria.ad.ads.adapter.tencent;

public class GdtConstant {
    /** The error code an adapter reports when its SDK is not initialised. */
    public static final int CODE_NOT_INIT = 40000;
}
