// Stand-in for the Mintegral (MBridge) ad SDK (served by no registry): the init result.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String msg);
}
