/*
 * Initializes each ad SDK listed in the stored ad-source configuration and records which ones came
 * up, through a lazily created singleton. init loads the source list from the GreenDao database
 * and falls back to a bundled yoyo_ad_config.json when that list is empty. It skips entries with
 * no app id or a disabled source id, then sends each remaining entry by its numeric source id to a
 * per-SDK initializer. Each initializer first checks through hasJar or Class.forName that the SDK
 * class is present, then sets a has-flag either at once or from an SDK callback, and several also
 * store how long the call took. Disabled TOU_TIAO and GRO_MORE entries are kept in static fields
 * so initToutiaoIfNeed and initGroMoreIfNeed can start them later, and the KS source is started on
 * a background thread after a delay.
 */
package com.vallaria.ad.confusion;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.blankj.utilcode.util.GsonUtils;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vallaria.ad.R;
import com.vallaria.ad.ads.GmAdManagerHolder;
import com.vallaria.ad.ads.adapter.oppo.AdapterConfigNew;
import com.vallaria.ad.ads.adapter.vivo.VivoAdapterConfig;
import com.vallaria.ad.ads.adapter.xiaomi.AdapterConfig;
import com.vallaria.ad.baidu.BaiduNativeCPUAd;
import com.vallaria.ad.bean.AdConfig;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.sdk.YYSdk;
import com.vallaria.yoyoplat.util.FileUtils;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.PropertyUtils;
import com.vallaria.yoyoplat.util.StringUtils;
import com.vallaria.yoyoplat.util.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 媒体SDK 相关信息
 *
 */
public class AdSdkInfo {
    /**
     * BAIDU
     */
    public static final int BAIDU = 1;
    /**
     * TENCENT
     */
    public static final int TENCENT = 2;
    /**
     * TOU_TIAO
     */
    public static final int TOU_TIAO = 3;
    /**
     * YOYO_PLAT
     */
    public static final int YOYO_PLAT = 6;
    /**
     * KS
     */
    public static final int KS = 10;
    /**
     * GRO_MORE
     */
    public static final int GRO_MORE = 12;

    /**
     * SIGMOB
     */
    public static final int SIGMOB = 13;

    /**
     * MBRIDGE
     */
    public static final int MBRIDGE = 14;

    /**
     * VIVO
     */
    public static final int VIVO = 15;

    /**
     * OPPO
     */
    public static final int OPPO = 16;

    /**
     * TOPON
     */
    public static final int TOPON = 17;

    /**
     * XIAOMI_TEST
     */
    public static final int XIAOMI_TEST = 18;

    /**
     * XIAOMI
     */
    public static final int XIAOMI = 19;


    /**
     * Package-private source id 0, which matches no case in the init switch, so an entry carrying
     * it is ignored.
     */
    static final int EMPTY = 0;
    // 激励广告秘钥
    public static final String REWARD_K = "YOUR_REWARD_KEY";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdSdkInfo instance;
    /**
     * Set true by the TOU_TIAO success callback, or directly when TTAdManagerHolder reports it is
     * already initialized; set false on a fail callback or a thrown error.
     */
    private boolean hasTouTiao;
    private boolean hasBaidu;
    private boolean hasGdt;
    private boolean hasTencent;
    private boolean hasTuiA;
    private boolean hasYoyo;
    private boolean hasYoyoPlat;
    // 是否拥有广告
    private boolean hasAd;
    //穿山甲内容SDK是否已初始化
    private boolean mIsInitTTDps;
    //集成了快手
    private boolean hasKS;
    //集成了聚合
    private boolean hasGroMore;
    private boolean hasKaiJia;
    //集成了 Sigmob
    private boolean hasSigmob;
    //集成了 MBridge
    private boolean hasMbridge;
    //集成了 VIVO
    private boolean hasVivo;
    //集成了 OPPO
    private boolean hasOppo;
    //集成了 XIAOMI
    private boolean hasXiaomi;
    private boolean hasADX;

    private String mGdtAppId;
    /**
     * Passed as the channel argument to GmAdManagerHolder.init, so setChannelCode must run before
     * init for the GRO_MORE source to receive it; otherwise null is passed.
     */
    private String mChannel;
    /**
     * Passed as the sub-channel argument to GmAdManagerHolder.init; it is null unless
     * setSubChannelCode ran first.
     */
    private String mSubChannel;
    private boolean channelSwitch;

    /**
     * 被禁用的广告源ID
     */
    private Set<Integer> mDisableAdSourceIdSet;
    /**
     * Receives the TOU_TIAO ad SDK result forwarded from the TTAdSdk.InitCallback; it must be set
     * before that callback fires, or the result is not forwarded.
     */
    private TTInitCallback mTTInitCallback;
    /**
     * Receives the outcome of the content SDK (DPSdk) initialization started in initTouTiaoDps.
     */
    private TTInitCallback mToutiaoCallback;


    /**
     * Guard that makes initGDTAdSdk run its body once; it is cleared only when GDTAdSdk.init
     * throws, which allows a later retry.
     */
    private boolean startInitTencent;
    /**
     * Set just before TTAdManagerHolder.init and cleared only when that call throws; a fail
     * callback leaves it set, so later initToutiao calls return at once.
     */
    private boolean startInitTouTiao;

    /**
     * Static reference to the Application passed to the most recent init call, assigned before any
     * other work.
     */
    public static Application sApplication;

    //预初始化可能被屏蔽， 需要保存，重新初始化
    private static AdSourceConfigListBean sTouTiaoAdSource;
    /**
     * The app id used for TOU_TIAO and GRO_MORE: the id stored in SPUtils when it is non-empty,
     * otherwise the configured id; getPangleAppId returns it.
     */
    private static String mPangleAppId;
    private static AdSourceConfigListBean sGroMoreAdSource;
    /**
     * Written by initKsDelay and read by initKsIfNeed, which does nothing while it is empty.
     */
    private static String mKsAppId;

    /**
     * A value of -1 means that SDK was not timed; init puts only non-negative durations into the
     * callback map.
     */
    private long mPangleInitTime = -1;
    private long mBaiduInitTime = -1;
    private long mGmInitTime = -1;
    private long mGdtInitTime = -1;
    private long mVivoInitTime = -1;
    private long mOppoInitTime = -1;
    private long mXiaomiInitTime = -1;


    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static AdSdkInfo getInstance() {
        if (instance == null) {
            synchronized (AdSdkInfo.class) {
                if (instance == null) {
                    instance = new AdSdkInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the currently stored disable set, so a repeated call reuses the set given to the
     * previous init.
     */
    public void init(Application application) {
        init(application, mDisableAdSourceIdSet, null);
    }

    public void init(Application application, Set<Integer> disableAdSourceIds) {
        init(application, disableAdSourceIds, null);
    }

    /**
     * Loads source configs, initializes each allowed SDK, computes hasAd, and then reports per-SDK
     * init durations to adInitCallBack.
     */
    public void init(Application application, Set<Integer> disableAdSourceIds, YoYoAdManager.IAdInitCallBack adInitCallBack) {
        sApplication = application;
        mDisableAdSourceIdSet = disableAdSourceIds;
        long start = System.currentTimeMillis();
        LogUtil.e("SplashActivity", "yoyo init ad " + start);
        // Without a DAO session the method returns before loading anything, so no flag is set and
        // adInitCallBack is never called.
        if (null == GreenDaoManager.getInstance().getDaoSession()) {
            return;
        }
        List<AdSourceConfigListBean> adSourceConfigListBeans = GreenDaoManager.getInstance()
                .getDaoSession().getAdSourceConfigListBeanDao().loadAll();

        LogUtil.e("SplashActivity init", " adSourceConfigListBeans = " + adSourceConfigListBeans.toString());


        //获取到的数据可能是空 使用子工程中配置的
        if (adSourceConfigListBeans == null || adSourceConfigListBeans.size() == 0) {
            AdConfig adConfig = null;

            try {
                // Any exception while reading or parsing the bundled config is logged and leaves
                // adConfig null, so the database list stays in use.
                String configJson = FileUtils.getJson(application, "yoyo_ad_config.json");
                if (!TextUtils.isEmpty(configJson)) {
                    adConfig = GsonUtils.fromJson(configJson, AdConfig.class);
                }
            } catch (Exception e) {
                LogUtil.e("SplashActivity init", "yoyo_ad_config.json " + e);
            }
            if (adConfig != null) {
                AdConfig.RespDataBean resp_data = adConfig.getResp_data();
                // The bundled config is used only when its media package name equals this app's
                // package name and it lists sources, so a config for another package is ignored.
                if (resp_data != null && resp_data.getMedia() != null && application.getPackageName().equals(resp_data.getMedia().getPkgName())
                        && resp_data.getAdSourceConfigList() != null)
                    // 这个里面包含了接入的各个SSP sdk的appId
                    adSourceConfigListBeans = resp_data.getAdSourceConfigList();
            }
        }

        LogUtil.e("SplashActivity init", "init " + (System.currentTimeMillis() - start));
        //有未被屏蔽的广告SDK都初始化
        for (AdSourceConfigListBean adSourceConfigListBean : adSourceConfigListBeans) {
            LogUtil.e("SplashActivity init", "getAdSourceId = " + adSourceConfigListBean.getAdSourceId());
            if (StringUtil.isNull(adSourceConfigListBean.getAppId())) {
                //AppId为null不初始化
                continue;
            }
            // Only the last disabled entry with id TOU_TIAO or GRO_MORE is kept for later;
            // disabled entries with any other id are dropped.
            if (disableAdSourceIds != null && disableAdSourceIds.size() > 0) {
                // 屏蔽的广告源
                if (disableAdSourceIds.contains(adSourceConfigListBean.getAdSourceId())) {
                    LogUtil.e("SplashActivity init", "disableAdSourceId " + adSourceConfigListBean.getAdSourceId());
                    if (adSourceConfigListBean.getAdSourceId() == TOU_TIAO) {
                        //保存下来，之后可再初始化
                        sTouTiaoAdSource = adSourceConfigListBean;
                    } else if (adSourceConfigListBean.getAdSourceId() == GRO_MORE) {
                        sGroMoreAdSource = adSourceConfigListBean;
                    }
                    continue;
                }
            }//过滤被禁用的SDK
            // Source ids with no case here, such as TOPON or EMPTY, are skipped without any
            // effect.
            switch (adSourceConfigListBean.getAdSourceId()) {
                case BAIDU:
                    //百度广告SDK初始化
                    initBaidu(application, adSourceConfigListBean);
                    break;
                case TENCENT:
                    //腾讯广告SDK初始化
                    initGDTAdSdk(application, adSourceConfigListBean);
                    break;
                case TOU_TIAO:
                    //穿山甲广告SDK初始化
                    initToutiao(application, adSourceConfigListBean);
                    break;
                case YOYO_PLAT:
                    //专属平台广告SDK初始化
                    if (hasJar("com.vallaria.yoyoplat.sdk.YYSdk")) {
                        // Throwable is caught so that an error inside YYSdk init leaves
                        // hasYoyoPlat false instead of stopping the loop over the remaining
                        // sources.
                        try {
                            YYSdk.getInstance().init(application, adSourceConfigListBean.getAppId());
                            LogUtil.e(" init YOYO_PLAT");
                            hasYoyoPlat = true;
                        } catch (Throwable throwable) {
                            hasYoyoPlat = false;
                            throwable.printStackTrace();
                        }
                    }
                    break;

                case KS:
                    // KS is not initialized here; the id is stored and initialization runs 30
                    // seconds later on a worker thread.
                    initKsDelay(application, adSourceConfigListBean);
                    break;

                case GRO_MORE:
                    initGroMore(application, adSourceConfigListBean);
                    break;

                case SIGMOB:
                    initSigmob(application, adSourceConfigListBean);
                    break;

                case MBRIDGE:
                    initMintegral(application, adSourceConfigListBean);
                    break;

                case VIVO:
                    initVivo(application, adSourceConfigListBean);
                    break;

                case OPPO:
                    initOppo(application, adSourceConfigListBean);
                    break;

                case XIAOMI:
                // Both Xiaomi source ids share the same initializer.
                case XIAOMI_TEST:
                    initXiaomi(application, adSourceConfigListBean);
                    break;


            }
        }

        // hasAd is assigned only here, so a flag that a callback or delayed task sets after this
        // line (for example the KS init 30 seconds later) does not change it.
        hasAd = hasBaidu || hasGdt || hasTouTiao || hasYoyoPlat || hasYoyo || hasTencent || hasTuiA || hasKS || hasGroMore
                || hasSigmob || hasMbridge || hasVivo || hasOppo || hasXiaomi;

        LogUtil.e("SplashActivity init",  " hasTouTiao " + hasTouTiao + ", hasTencent " + hasTencent + ", hasYoyoPlat " + hasYoyoPlat + ", hasKS " + hasKS);
        LogUtil.e("SplashActivity init",  "init  1 " + (System.currentTimeMillis() - start));
        // Only SDKs that were timed appear in the map; for example, if only BAIDU ran and took 12
        // ms, initEnd receives {init_time_baidu=12}.
        if (adInitCallBack != null) {
            Map<String, Long> map = new HashMap<>();
            if (mPangleInitTime >= 0) {
                map.put("init_time_pangle", mPangleInitTime);
            }
            if (mBaiduInitTime >= 0) {
                map.put("init_time_baidu", mBaiduInitTime);
            }
            if (mGmInitTime >= 0) {
                map.put("init_time_gm", mGmInitTime);
            }
            if (mGdtInitTime >= 0) {
                map.put("init_time_gdt", mGdtInitTime);
            }
            if (mVivoInitTime >= 0) {
                map.put("init_time_vivo", mVivoInitTime);
            }
            if (mOppoInitTime >= 0) {
                map.put("init_time_oppo", mOppoInitTime);
            }
            if (mXiaomiInitTime >= 0) {
                map.put("init_time_xiaomi", mXiaomiInitTime);
            }
            adInitCallBack.initEnd(map);
        }
    }

    /**
     * Reports whether the class can be loaded; only ClassNotFoundException yields false, and other
     * errors from Class.forName, such as a LinkageError, propagate to the caller.
     */
    private boolean hasJar(String classPath) {
        boolean found = true;
        try {
            Class.forName(classPath);
        } catch (ClassNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Starts a saved, previously disabled TOU_TIAO source when TOU_TIAO has not succeeded yet; it
     * does nothing when no such entry was saved.
     */
    public void initToutiaoIfNeed(Context context) {
        if (!hasTouTiao) {
            if (sTouTiaoAdSource != null) {
                initToutiao(context, sTouTiaoAdSource);
            }
        }
    }


    /**
     * Prefers the app id stored in SPUtils over the configured one and stores the choice in
     * mPangleAppId before starting the SDK.
     */
    private void initToutiao(Context context, AdSourceConfigListBean adSourceConfigListBean) {
        if (adSourceConfigListBean != null) {
            String touTiaoAppId = SPUtils.getTouTiaoAppId();
            mPangleAppId = touTiaoAppId;
            if (TextUtils.isEmpty(touTiaoAppId))
                mPangleAppId = adSourceConfigListBean.getAppId();
            initToutiao(context, mPangleAppId);
        }
    }

    private void initToutiao(final Context context, final String appId) {

        // A start that is in progress or has already happened blocks every later attempt,
        // including those from initGroMore.
        if (startInitTouTiao) {
            return;
        }

        if (hasJar("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            // When the holder reports init already done or successful, the SDK call is skipped and
            // the source is treated as ready, going straight to the content SDK.
            if (!TTAdManagerHolder.hasInit() && !TTAdManagerHolder.isInitSuccess()) {
                try {
                    startInitTouTiao = true;
                    LogUtil.e("SplashActivity init", "init TOU_TIAO appId = " + appId );
                    long start = System.currentTimeMillis();
                    // On success the flag is set, mTTInitCallback is told, and then the content
                    // SDK is initialized with the same app id; on failure only the flag and
                    // mTTInitCallback are updated.
                    TTAdManagerHolder.init(context, appId, new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            LogUtil.e("SplashActivity init", "init TOU_TIAO success");
                            hasTouTiao = true;
                            if (mTTInitCallback != null) {
                                mTTInitCallback.success();
                            }
                            initTouTiaoDps(context, appId);

                        }

                        @Override
                        public void fail(int code, String msg) {
                            hasTouTiao = false;
                            LogUtil.e("SplashActivity init", "init TOU_TIAO fail：" + msg);
                            if (mTTInitCallback != null) {
                                mTTInitCallback.fail(code, msg);
                            }

                        }
                    });
                    // Measures only how long the init call itself took, not the time until the
                    // success or fail callback arrives.
                    mPangleInitTime = System.currentTimeMillis() - start;
                } catch (Throwable t) {
                    // Clearing the start guard here lets a later initToutiao call try again after
                    // an exception.
                    startInitTouTiao = false;
                    hasTouTiao = false;
                    LogUtil.e("SplashActivity init", "init TOU_TIAO exception: " + t);
                }
            } else {
                LogUtil.e("SplashActivity init", "init TOU_TIAO isInitSuccess");
                hasTouTiao = true;
                initTouTiaoDps(context, appId);
            }
        } else {
            LogUtil.e("SplashActivity init", "not has TOU_TIAO jar");
        }
    }

    /**
     * Starts a saved, previously disabled GRO_MORE source when GRO_MORE is not yet initialized.
     */
    public void initGroMoreIfNeed(Context context) {
        if (!hasGroMore) {
            if (sGroMoreAdSource != null) {
                initGroMore(context, sGroMoreAdSource);
            }
        }
    }

    /**
     * GRO_MORE uses the same app id as TOU_TIAO and starts TOU_TIAO first, so enabling GRO_MORE
     * also starts TOU_TIAO unless its start guard is already set.
     */
    private void initGroMore(Context context, AdSourceConfigListBean adSourceConfigListBean) {
        if (adSourceConfigListBean == null)
            return;

        if (hasJar("com.bytedance.msdk.api.v2.GMMediationAdSdk")) {
            String touTiaoAppId = SPUtils.getTouTiaoAppId();
            mPangleAppId = touTiaoAppId;
            if (TextUtils.isEmpty(touTiaoAppId))
                mPangleAppId = adSourceConfigListBean.getAppId();
            initToutiao(context, mPangleAppId);
            long start = System.currentTimeMillis();
            // Passes the app_name string resource and the channel values set earlier through
            // setChannelCode and setSubChannelCode.
            GmAdManagerHolder.init(context, mPangleAppId, context.getString(R.string.app_name), mChannel, mSubChannel);//聚合
            // The flag copies GmAdManagerHolder.sInit right after the call, so it shows only what
            // init had set by the time it returned.
            hasGroMore = GmAdManagerHolder.sInit;
            mGmInitTime = System.currentTimeMillis() - start;
            LogUtil.e(" init GRO_MORE hasGroMore = " + hasGroMore);
        }

    }

    /**
     * Runs only when KS is not yet up, an app id was stored by initKsDelay, and the KS class is
     * present; SDK logging follows PropertyUtils.isLogEnabled.
     */
    public void initKsIfNeed(Context context) {
        if (!hasKS && !TextUtils.isEmpty(mKsAppId) && hasJar("com.kwad.sdk.api.KsAdSDK")) {
            try {
                LogUtil.e(" init KS start");
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(mKsAppId)
                        .appName(getAppName(context))
                        .showNotification(true)
                        .debug(PropertyUtils.isLogEnabled()) // 是否开启sdk的log输出
                        .build());
                hasKS = true;
                LogUtil.e(" init KS :" + mKsAppId);
            } catch (Exception e) {
                hasKS = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Below API 23 the method returns before storing the app id, so initKsIfNeed stays a no-op on
     * those devices.
     */
    private void initKsDelay(Context context, AdSourceConfigListBean adSourceConfigListBean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (hasJar("com.kwad.sdk.api.KsAdSDK")) {
            mKsAppId = adSourceConfigListBean.getAppId();
            ThreadUtils.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 30,000 ms before starting KS; an interrupt is swallowed and init
                        // simply runs early.
                        Thread.sleep(30 * 1000);
                    } catch (Exception e) {

                    }
                    initKsIfNeed(context);
                }
            });
        }
    }

    /**
     * Runs synchronously and sets hasBaidu true right after bdAdConfig.init returns, with no
     * callback involved.
     */
    private void initBaidu(Context context, AdSourceConfigListBean adSourceConfigListBean) {
        LogUtil.e(" init BAIDU, appid = " + adSourceConfigListBean.getAppId());
        if (hasJar("com.baidu.mobads.sdk.api.BDAdConfig")) {
            long start = System.currentTimeMillis();
            BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                    .setAppsid(adSourceConfigListBean.getAppId())
                    .build(context);
            bdAdConfig.init();
            // Grants the Baidu SDK device-id, location, storage and app-list access through its
            // permission settings.
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionLocation(true);
            MobadsPermissionSettings.setPermissionStorage(true);
            MobadsPermissionSettings.setPermissionAppList(true);
            // Publishes the app id in a static field of BaiduNativeCPUAd for later native CPU ad
            // requests.
            BaiduNativeCPUAd.APP_ID = adSourceConfigListBean.getAppId();
            hasBaidu = true;
            mBaiduInitTime = System.currentTimeMillis() - start;
            LogUtil.e(" init BAIDU");
        } else {
            LogUtil.e("not have BAIDU");
        }
    }

    /**
     * The configured id holds an app id and key joined by an underscore; for example "123_abc"
     * becomes id "123" and key "abc", and an id without an underscore never starts the SDK.
     */
    private void initSigmob(final Context context, AdSourceConfigListBean adSourceConfigListBean) {
        if (hasJar("com.sigmob.windad.WindAds")) {
            final WindAds ads = WindAds.sharedAds();
            // These options are applied right away, before the delayed start below.
            ads.setAdult(true);
            ads.setPersonalizedAdvertisingOn(false);

            String appId = adSourceConfigListBean.getAppId();
            if (!StringUtils.isNull(appId) && appId.contains("_")) {
                String[] split = appId.split("_");
                final String _appId = split[0];
                final String _appKey = split[1];
                // The start runs on a cached worker thread after a 10,000 ms sleep, and it skips
                // startWithOptions if the SDK reports itself already initialized.
                ThreadUtils.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(10 * 1000);
                        } catch (Exception e) {

                        }

                        if (ads.isInit()) {
                            hasSigmob = true;
                            LogUtil.e(" init SIGMOB isInit");
                        } else {
                            LogUtil.e(" init SIGMOB startWithOptions");
                            hasSigmob = ads.startWithOptions(context, new WindAdOptions(_appId, _appKey));
                        }
                        LogUtil.e(" init SIGMOB hasSigmob = " + hasSigmob);
                    }
                });
            }
            // This log runs before the delayed task has set the flag, so it shows the value from
            // before this call.
            LogUtil.e(" init SIGMOB hasSigmob = " + hasSigmob);

        }
    }


    /**
     * mbridge 初始化
     *
     * @param context
     * @param adSourceConfigListBean
     */
    private void initMintegral(Application context, AdSourceConfigListBean adSourceConfigListBean) {
        // Uses the same "id_key" format as Sigmob; without an underscore nothing is initialized
        // and hasMbridge stays false.
        if (hasJar("com.mbridge.msdk.MBridgeSDK")) {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            String appId = adSourceConfigListBean.getAppId();

            if (!StringUtils.isNull(appId) && appId.contains("_")) {
                String[] split = appId.split("_");
                String _appId = split[0];
                String _key = split[1];


                Map<String, String> sdkMap = sdk.getMBConfigurationMap(_appId, _key);

                sdk.init(sdkMap, context, new SDKInitStatusListener() {
                    @Override
                    public void onInitSuccess() {
                        LogUtil.e("SDKInitStatus", "onInitSuccess");
                        hasMbridge = true;
                    }

                    @Override
                    public void onInitFail(String errorMsg) {
                        LogUtil.e("SDKInitStatusFail", errorMsg);
                        hasMbridge = false;
                    }
                });

            }
        }

    }

    private void initVivo(Application application, AdSourceConfigListBean adSourceConfigListBean) {
        // The duration covers only the VivoAdapterConfig.init call; hasVivo is set later by its
        // callback.
        if (hasJar("com.vivo.mobilead.manager.VInitCallback")) {
            long start = System.currentTimeMillis();
            VivoAdapterConfig.init(adSourceConfigListBean.getAppId(), new VInitCallback() {
                @Override
                public void suceess() {
                    hasVivo = true;
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    hasVivo = false;
                }
            });
            mVivoInitTime = System.currentTimeMillis() - start;
        }
    }

    /**
     * A missing OPPO SDK class is detected through ClassNotFoundException and silently skips
     * initialization.
     */
    private void initOppo(Application application, AdSourceConfigListBean adSourceConfigListBean) {
        try {
            Class mobAdManagerClass = Class.forName("com.heytap.msp.mobad.api.MobAdManager");
            if (mobAdManagerClass != null) {
                long start = System.currentTimeMillis();
                AdapterConfigNew.init(adSourceConfigListBean.getAppId(), new AdapterConfigNew.ISdkInitListener() {
                    @Override
                    public void onFailed(String msg) {
                        hasOppo = false;
                    }

                    @Override
                    public void onSuccess() {
                        hasOppo = true;
                    }
                });
                mOppoInitTime = System.currentTimeMillis() - start;
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Same pattern as initOppo, but a missing SDK class is logged at debug level.
     */
    private void initXiaomi(Application application, AdSourceConfigListBean adSourceConfigListBean) {
        try {
            Class mimoSdkClass = Class.forName("com.miui.zeus.mimo.sdk.MimoSdk");
            if (mimoSdkClass != null) {
                long start = System.currentTimeMillis();
                AdapterConfig.init(adSourceConfigListBean.getAppId(), new AdapterConfig.ISdkInitListener() {
                    @Override
                    public void onFailed(String msg) {
                        hasXiaomi = false;
                    }

                    @Override
                    public void onSuccess() {
                        hasXiaomi = true;
                    }
                });
                mXiaomiInitTime = System.currentTimeMillis() - start;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.d("initXiaomi 没有集成小米广告SDK");
        }
    }


    public boolean isHasBaidu() {
        return hasBaidu;
    }

    public boolean isHasTencent() {
        return hasTencent;
    }

    public boolean isHasTouTiao() {
        return hasTouTiao;
    }

    public boolean isHasGdt() {
        return hasGdt;
    }

    public boolean isHasTuiA() {
        return hasTuiA;
    }

    public boolean isHasYoyo() {
        return hasYoyo;
    }

    public boolean isHasYoyoPlat() {
        return hasYoyoPlat;
    }

    /**
     * Holds the value computed at the end of init; it is false before init has run.
     */
    public boolean isHasAd() {
        return hasAd;
    }

    public String getGdtAppId() {
        return mGdtAppId;
    }

    public boolean isHasKS() {
        return hasKS;
    }

    /**
     * Lets callers override the KS flag; setting it true makes initKsIfNeed skip initialization.
     */
    public void setHasKS(boolean hasKS) {
        this.hasKS = hasKS;
    }

    public boolean isHasGroMore() {
        return hasGroMore;
    }

    //getter setter
    public String getChannelCode() {
        return mChannel;
    }

    /**
     * Must be called before init so that GRO_MORE receives the channel.
     */
    public void setChannelCode(String channelCode) {
        this.mChannel = channelCode;
    }

    public boolean isChannelSwitch() {
        return channelSwitch;
    }

    public void setChannelSwitch(boolean channelSwitch) {
        this.channelSwitch = channelSwitch;
    }


    /**
     * Returns the application label from PackageManager, or an empty string when the package
     * lookup fails.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String appName = "";
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            appName = applicationInfo != null ? (String) packageManager.getApplicationLabel(applicationInfo) : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public boolean isStartInitTouTiao() {
        return startInitTouTiao;
    }

    /**
     * Replaces any earlier callback, since only one TOU_TIAO listener is kept.
     */
    public void setTTInitCallback(TTInitCallback cb) {
        mTTInitCallback = cb;
    }

    /**
     * Used both for the TOU_TIAO ad SDK result (mTTInitCallback) and for the content SDK result
     * (mToutiaoCallback).
     */
    public interface TTInitCallback {

        void success();

        void fail(int code, String msg);
    }

    public boolean isHasKaiJia() {
        return hasKaiJia;
    }

    public boolean isHasSigmob() {
        return hasSigmob;
    }

    public boolean isHasMbridge() {
        return hasMbridge;
    }

    public boolean isHasVivo() {
        return hasVivo;
    }

    public boolean isHasOppo() {
        return hasOppo;
    }

    public boolean isHasXiaomi() {
        return hasXiaomi;
    }

    public void setSubChannelCode(String mSubChannel) {
        this.mSubChannel = mSubChannel;
    }

    /**
     * The start guard is set before GDTAdSdk.init, so repeated calls from the config loop or from
     * outside run it once unless it throws.
     */
    public void initGDTAdSdk(final Context context, AdSourceConfigListBean adSourceConfigListBean) {
        if (!startInitTencent) {
            //只有在集成腾讯的SDK的时候 才继续初始化
            if (hasJar("com.qq.e.comm.managers.GDTAdSdk")) {
                try {
                    startInitTencent = true;
                    long start = System.currentTimeMillis();
                    LogUtil.e(" init TENCENT");
                    GDTAdSdk.init(context, adSourceConfigListBean.getAppId());
                    // hasTencent becomes true as soon as GDTAdSdk.init returns without throwing.
                    hasTencent = true;
                    mGdtInitTime = System.currentTimeMillis() - start;
                } catch (Throwable t) {
                    hasTencent = false;
                    startInitTencent = false;
                    t.printStackTrace();
                }
            }

        }
    }

    /**
     * Sets the listener for the content SDK result reported from initTouTiaoDps.
     */
    public void setTouTiaoCallback(TTInitCallback toutiaoCallback) {
        this.mToutiaoCallback = toutiaoCallback;
    }

    /**
     * Starts the content SDK once TOU_TIAO is ready, but only when the assets contain a matching
     * settings file; for appId 5001 that file is "SDK_Setting_5001.json".
     */
    private void initTouTiaoDps(Context context, String appId) {
        try {

            // Returns early when an earlier call has already succeeded or when the DPSdk class is
            // absent.
            if (mIsInitTTDps || !hasJar("com.bytedance.sdk.dp.DPSdk")) {
                return;
            }

            if (!DPSdk.isInitSuccess()) {
                boolean hasConfig = false;

                // assets 中需有对应 appId 的配置文件
                String dpConfigPath = "SDK_Setting_" + appId + ".json";
                try {
                    // The asset is opened only to test that it exists and is closed at once; an
                    // IOException means the file is missing, and then DPSdk.init is not called.
                    InputStream inputStream = context.getAssets().open(dpConfigPath);
                    hasConfig = inputStream != null;
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
                if (hasConfig) {
                    DPSdk.init(context, dpConfigPath, new DPSdkConfig.Builder()
                            .initListener(new DPSdkConfig.InitListener() {
                                @Override
                                public void onInitComplete(boolean success, String msg) {
                                    LogUtil.e("initTouTiaoDps", "onInitComplete b = " + success + ", msg = " + msg);
                                    // mIsInitTTDps is set only on success, so after a failure a
                                    // later call can try again; failures reach the listener with
                                    // code 0 and message "0".
                                    if (success) {
                                        if (mToutiaoCallback != null) {
                                            mToutiaoCallback.success();
                                        }
                                        mIsInitTTDps = true;
                                    } else if (mToutiaoCallback != null) {
                                        mToutiaoCallback.fail(0, "0");
                                    }
                                }

                                // The single-argument overload repeats the same success and
                                // failure handling.
                                public void onInitComplete(boolean success) {

                                    LogUtil.e("initTouTiaoDps", "onInitComplete b = " + success);
                                    if (success) {
                                        if (mToutiaoCallback != null) {
                                            mToutiaoCallback.success();
                                        }
                                        mIsInitTTDps = true;
                                    } else if (mToutiaoCallback != null) {
                                        mToutiaoCallback.fail(0, "0");
                                    }
                                }

                            }).build());
                    LogUtil.e("DPSdk init");
                } else {
                    LogUtil.e("DPSdk not has config");
                }
            } else {
                LogUtil.e(" DPSdk isInitSuccess");
            }
        } catch (Exception e) {
            LogUtil.e(" DPSdk init Exception = " + e);
        }

    }


    /**
     * Null until initToutiao or initGroMore has chosen an app id.
     */
    public String getPangleAppId() {
        return mPangleAppId;
    }

    public void setOAID(Context context, String s) {
    }

}
