/*
 * Connects the vivo ad SDK to the mediation framework and runs its start-up once per process, on
 * vivo devices only. initializeADN checks that a vivo SDK class can be loaded, then calls the
 * static init. init queues each callback in a shared list. The first call starts VivoAdManager;
 * calls while that is pending only queue, and calls after vivo has answered get the stored outcome
 * at once. isInitSuccess lets the ad adapters in this package refuse to load until a success has
 * been recorded.
 */
package com.vallaria.ad.ads.adapter.vivo;

import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.PropertyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VivoAdapterConfig extends GMCustomAdapterConfiguration {


    /**
     * Shared log tag used by every adapter in this package.
     */
    public static String TAG = "adapter_v";

    @Override
    public String getNetworkSdkVersion() {
        // A literal reported to the framework, not read from the SDK, so it has to be kept in step
        // with the bundled vivo SDK by hand.
        return "5.9.1.0";
    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }



    /**
     * This state is shared by all callers. sIsSuccess stays null until vivo answers and then keeps
     * the outcome. sIniting is true only while a request is in flight.
     */
    private static List<VInitCallback> sVInitCallbackList = new ArrayList<>();
    private static boolean sIniting;
    private static Boolean sIsSuccess;

    @Override
    public void initializeADN(final Context context, GMCustomInitConfig config, Map<String, Object> extraData) {
        // A null config returns without reporting success or failure to the framework.
        if (config == null){
            return;
        }

        // Checking for the class first means a build without the vivo SDK skips init instead of
        // failing on a missing class; in that case the framework gets no init result.
        if (hasJar("com.vivo.mobilead.manager.VInitCallback")) {
            init(config.getAppId(), new VInitCallback() {
                @Override
                public void suceess() {
                    callInitSuccess();
                }

                // Failures are not passed on, so the framework only ever hears of a success.
                @Override
                public void failed(VivoAdError vivoAdError) {
                }
            });
        }
    }

    public static void init(String appId, VInitCallback callback) {

        // RomUtils.isVivo() checks whether the device is a vivo phone
        if (RomUtils.isVivo()) {
            // Read once into a local so the null check and the branch see the same value.
            Boolean isSuccess = sIsSuccess;
            if (isSuccess != null) {
                if (callback != null){
                    if (isSuccess){
                        callback.suceess();
                    }else{
                        // Callbacks replayed after a failure receive a null error, so they must
                        // not dereference it.
                        callback.failed(null);
                    }
                }
                return;
            }


            if (callback != null) {
                // Queued before the sIniting check so a caller arriving while a request is pending
                // is still told the outcome.
                sVInitCallbackList.add(callback);
            }


            if (sIniting) {
                return;
            }
            // Set before calling vivo so any further init call only queues its callback.
            sIniting = true;
            long ts = System.currentTimeMillis();

            LogUtil.d(TAG,"Config start AppId = " + appId);
            VAdConfig adConfig = new VAdConfig.Builder()
                    .setMediaId(appId)
                    .setDebug(PropertyUtils.isLogEnabled())
                    .build();

            // init takes no Context; the application comes from AdSdkInfo.sApplication, and appId
            // becomes vivo's media id.
            VivoAdManager.getInstance().init(AdSdkInfo.sApplication, adConfig,new VInitCallback() {
                @Override
                public void suceess() {
                    // The outcome is stored before the callbacks run, so a callback that asks
                    // isInitSuccess already sees true.
                    sIsSuccess = true;
                    sIniting = false;
                    LogUtil.d(TAG,"Config suceess");
                    if (sVInitCallbackList != null && !sVInitCallbackList.isEmpty()){
                        for (VInitCallback vInitCallback : sVInitCallbackList) {
                            if (vInitCallback != null){
                                vInitCallback.suceess();
                            }
                        }
                    }
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    LogUtil.e(TAG,"Config failed: " + vivoAdError.toString());
                    sIsSuccess = false;
                    sIniting = false;
                    if (sVInitCallbackList != null && !sVInitCallbackList.isEmpty()){
                        for (VInitCallback vInitCallback : sVInitCallbackList) {
                            if (vInitCallback != null){
                                vInitCallback.failed(vivoAdError);
                            }
                        }
                    }
                }
            });
            // Times only the VivoAdManager init call, which includes the outcome callback only if
            // vivo calls it before returning.
            LogUtil.d(TAG,"Config int use =" + (System.currentTimeMillis() - ts));
        }else {
            // On other ROMs no callback runs and the state stays unset, so isInitSuccess stays
            // false and the adapters fail their loads.
            LogUtil.d(TAG,"initializeADN 非vivo手机不初始化vivo广告");
        }
    }



    /**
     * Only ClassNotFoundException is caught; other loading errors propagate to the caller.
     */
    private boolean hasJar(String className) {
        boolean hasJar = false;
        try {
            hasJar = null != Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return hasJar;
    }

    /**
     * Both null (pending or never started) and false give false.
     */
    public static boolean isInitSuccess(){
        Boolean isSuccess = sIsSuccess;
        if (isSuccess != null && isSuccess){
            return true;
        }
        return false;
    }
}
