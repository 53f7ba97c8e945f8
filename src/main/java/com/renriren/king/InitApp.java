package com.renriren.king;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.config.AppConfig;
import com.renriren.king.smantifraud.SmAntiFraudManager;
import com.renriren.king.tongdun.TongDunManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.utils.ActivityManager;

/**
 * The application. What needs the user's consent (the device-id services, the ad SDKs, WeChat)
 * starts in init(true): at once when consent was given on an earlier run, else from the consent
 * screen.
 */
public class InitApp extends Application {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI sIWXAPI;
    private static InitApp instance;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static InitApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        if (AppConfig.isAuthorization()) {
            init(true);
        }
    }

    /** Starts what needs consent. */
    public void init(boolean authorized) {
        TongDunManager.init(this);
        SmAntiFraudManager.init(this);
        AdSdkInfo.getInstance().init(this);
        sIWXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        sIWXAPI.registerApp(WX_APP_ID);
    }

    /** The OAID: none of the OAID providers is linked, so the stored value, empty until one is set. */
    public String getOAID() {
        return SPUtils.getInstance().getString("oaid", "");
    }
}
