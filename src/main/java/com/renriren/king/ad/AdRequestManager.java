/*
 * Fetches ads of several kinds through the ad SDK, keeps successful results in a static,
 * time-limited cache, and passes lifecycle events on to the caller's AdCallback, each tagged with
 * the ad id and type. loadAd wraps the caller's callback so that loads fill the cache, shows
 * consume it, and show and dismiss events reach AntiFraudReporter. It then hands off to requestAd,
 * which answers from the cache when a fresh entry exists and otherwise picks a native,
 * interaction, reward-video or banner request path by adType. The factory-based paths install an
 * SDK listener on the factory before issuing the request and call onAdPrepared(isCached=false)
 * once the request call returns. Reward videos also drive one static loading dialog with a
 * 5-second timeout. 500 ms after such a video shows, a status image is added over the foreground
 * activity if that activity belongs to an ad SDK.
 */
package com.renriren.king.ad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.antifraud.AntiFraudReporter;
import com.renriren.king.bean.AdConfigBean;
import com.renriren.king.dialog.RewardLoadingDialog;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.RxTimer;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdRequestManager {


    public static final String TAG = AdRequestManager.class.getSimpleName();

    /**
     * Fifteen minutes in milliseconds (15 × 60 × 1000 = 900,000); the default age limit that
     * takeCachedAds applies.
     */
    private static final long CACHE_EXPIRE_TIME = 15 * 60 * 1000;

    /**
     * Cached ad lists and their store times share the same "adType_adId" key. Both maps are
     * written together under cacheLock, so an entry and its timestamp are added or removed as a
     * pair.
     */
    private static Map<String, List<YoYoAd>> adCache = new HashMap<>();

    private static Map<String, Long> adCacheTimes = new HashMap<>();

    /**
     * Per-key flag, set true by the loadAd wrapper's onAdPrepared and false by its onAdLoaded.
     * Unlike the cache key, this key uses the caller's adType unchanged.
     */
    private static Map<String, Boolean> requesting = new HashMap<>();

    private static Map<Integer, Disposable> dismissTimers = new HashMap<>();



    /**
     * Guards writes to adCache and adCacheTimes.
     */
    private static final Object cacheLock = new Object();

    // Cache entries are keyed by "adType_adId".
    private static void cacheAds(int adId, int adType, List<YoYoAd> ads) {
        // Null or empty lists are not stored, so a failed or empty load never overwrites an
        // earlier good entry.
        if (ads != null && ads.size() > 0) {
            String key = adType + "_" + adId;
            synchronized (cacheLock) {
                adCache.put(key, ads);
                adCacheTimes.put(key, System.currentTimeMillis());
            }
        }
    }


    /**
     * Reads without removing, using the 15-minute default age.
     */
    public static List<YoYoAd> takeCachedAds(int adId, int adType) {
        return takeCachedAds(adId, adType, false);
    }

    public static List<YoYoAd> takeCachedAds(int adId, int adType, boolean clear) {
        return takeCachedAds(adId, adType, clear, CACHE_EXPIRE_TIME);
    }

    /**
     * Returns the cached list only while it is younger than expireTime. An entry found too old is
     * evicted from both maps and null is returned. With clear set, a fresh entry is removed as it
     * is returned, so only one caller gets it. Example: stored at time T with the default limit, a
     * call at T+10 min returns the list, while a call at T+16 min evicts it and returns null.
     * Math.abs makes a timestamp in the future count as elapsed time too.
     */
    public static List<YoYoAd> takeCachedAds(int adId, int adType, boolean clear, long expireTime) {
        String key = adType + "_" + adId;
        // The presence check runs outside the lock; the get or remove inside it decides the actual
        // result.
        if (adCacheTimes.containsKey(key)) {
            if (Math.abs(System.currentTimeMillis() - adCacheTimes.get(key)) < expireTime) {
                synchronized (cacheLock) {
                    if (clear) {
                        adCacheTimes.remove(key);
                        return adCache.remove(key);
                    } else {
                        return adCache.get(key);
                    }
                }
            } else {
                synchronized (cacheLock) {
                    adCacheTimes.remove(key);
                    adCache.remove(key);
                }
            }
        }
        return null;
    }


    /**
     * Passes a null container, so it fits every type except banner.
     */
    public static void loadAd(Context context, AdConfigBean adConfigBean, int adType, int style, AdCallback callback) {
        loadAd(context, adConfigBean, adType, style, null, callback);
    }

    /**
     * Entry point for callers. It wraps callback so that cache and anti-fraud bookkeeping run
     * around each forwarded event, then calls requestAd. A cache hit inside requestAd also goes
     * through this wrapper, so the wrapper's onAdLoaded stores the same list again with a new
     * timestamp.
     */
    public static void loadAd(Context context, AdConfigBean adConfigBean, int adType, int style, ViewGroup adContainer, AdCallback callback) {

        requestAd(context, adConfigBean, adType, style, adContainer, new AdCallback() {
            @Override
            public void onAdRequestStarted(SdkInfo info, int isPreload, int channel, int adId, int adType) {
                if (callback != null) {
                    callback.onAdRequestStarted(info, isPreload, channel, adId, adType);
                }
            }

            @Override
            public void onAdPrepared(int adId, int adType, boolean isCached) {
                // Marks the key as in flight. This fires once the request is issued, or
                // immediately on a cache hit.
                requesting.put(adType + "_" + adId, true);
                if (callback != null) {
                    callback.onAdPrepared(adId, adType, isCached);
                }

            }

            @Override
            public void onAdShown(SdkInfo info, int channel, long costTime, int adId, int adType) {
                // Sets the show start time only once: zero means not yet set, and later show
                // events keep the first time.
                if (info != null && info.getShowStartTime() == 0L) {
                    info.setShowStartTime(System.currentTimeMillis());
                }
                // Consumes the cache entry the load result was stored under: type 4 under type 3.
                takeCachedAds(adId, adType == 4 ? 3 : adType, true);
                if (callback != null) {
                    callback.onAdShown(info, channel, costTime, adId, adType);
                }
                // Reported after the caller's callback has run.
                AntiFraudReporter.reportShow(context, info, true, 2);
            }

            @Override
            public void onAdClicked(SdkInfo info, int adId, int adType) {
                if (callback != null) {
                    callback.onAdClicked(info, adId, adType);
                }
            }

            @Override
            public void onAdLoaded(boolean isSuccess, List<YoYoAd> ads, SdkInfo info, String errMsg, long costTime, int adId, int adType) {
                LogUtils.errorWithTag(TAG, "===Clean Ad Complete=== isSuccess = " + isSuccess + (TextUtils.isEmpty(errMsg) ? "" : ", errMsg = " + errMsg) + ", adType = " + adType + ", adId = " + adId );
                if (isSuccess && ads != null && ads.size() > 0) {
                    // Type 4 results are stored under type 3, the same key the show handler
                    // clears.
                    cacheAds(adId, adType == 4 ? 3 : adType, ads);
                }
                // Cleared on both success and failure.
                requesting.put(adType + "_" + adId, false);
                if (callback != null) {
                    callback.onAdLoaded(isSuccess, ads, info, errMsg, costTime, adId, adType);
                }
            }

            @Override
            public void onAdDismissed(SdkInfo info, int channel, int adId, int adType) {
                if (callback != null) {
                    callback.onAdDismissed(info, channel, adId, adType);
                }
                // Reported after the caller's dismiss callback.
                AntiFraudReporter.reportDismiss(context, info, true, 2);
            }

            @Override
            public void onAdRewardVerified(SdkInfo info, int channel, int adId, int adType) {
                if (callback != null) {
                    callback.onAdRewardVerified(info, channel, adId, adType);
                }
            }
        });
    }

    /**
     * Returns without any callback when adConfigBean is null. A fresh cache entry for adType_adId
     * skips the SDK entirely: onAdPrepared(isCached=true), then onAdLoaded with costTime 0 and a
     * null error. Otherwise the type picks the path: 2 is native, 3 to 5 are interaction, 6 is
     * reward video and 7 is banner. Any other type is only logged, and the callback never fires.
     */
    public static void requestAd(Context context, AdConfigBean adConfigBean, int adType, int style, ViewGroup adContainer, AdCallback callback) {

        if (adConfigBean == null) {
            LogUtils.errorWithTag(TAG, "===Clean Ad Request=== adConfigBean == null");
            return;
        }
        int adId = adConfigBean.getAdId();

        // Non-clearing read: the entry stays until a show consumes it or it expires, so repeated
        // requests before a show reuse the same ads.
        List<YoYoAd> adCacheList = takeCachedAds(adId, adType);
        if (adCacheList != null && adCacheList.size() != 0) {
            LogUtils.errorWithTag(TAG, "===Clean Ad Request===not need requestAd ");
            // Only the first ad's SdkInfo is flagged as cached and passed on.
            YoYoAd yyAd = adCacheList.get(0);
            SdkInfo sdkInfo = null;
            if (yyAd != null) {
                sdkInfo = yyAd.getSdkInfo();
                if (sdkInfo != null) {
                    sdkInfo.setCached(true);
                }
            }
            if (callback != null) {
                callback.onAdPrepared(adId, adType, true);
                callback.onAdLoaded(true, adCacheList, sdkInfo, null, 0L, adId, adType);
            }
            return;
        }


        if (adType == 2) {

            requestNativeAd(context, adConfigBean, adType, style, callback);
        } else if (adType == 3 ||
                adType == 4 ||
                adType == 5) {

            requestInteractionAd(context, adConfigBean, adType, callback);
        } else if (adType == 6) {

            requestRewardVideoAd(context, adConfigBean, adType, callback);
        } else if (adType == 7) {

            requestBannerAd(context, adConfigBean, adType, adContainer, callback);
        } else {
            LogUtils.errorWithTag(TAG, "===Clean Ad Request=== requestAd fail, other ad type");
        }
    }

    /**
     * Native ads load through NativeAdLoader rather than the factory, and its listener events are
     * forwarded with adId and adType attached. onAdPrepared(false) is called once load returns.
     */
    public static void requestNativeAd(Context context, AdConfigBean adConfigBean, int adType, int style, AdCallback callback) {
        int adId = adConfigBean.getAdId();
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context, new AdLoadCallbacks.AdLoadListener() {
            @Override
            public void onAdRequestStarted(int isPreload, SdkInfo sdkInfo, int channel) {
                if (callback != null) {
                    callback.onAdRequestStarted(sdkInfo, isPreload, channel, adId, adType);
                }
            }

            @Override
            public void onAdShown(SdkInfo sdkInfo, int channel, long costTime) {
                if (callback != null) {
                    callback.onAdShown(sdkInfo, channel, costTime, adId, adType);
                }
            }

            @Override
            public void onAdClicked(SdkInfo sdkInfo) {
                if (callback != null) {
                    callback.onAdClicked(sdkInfo, adId, adType);
                }
            }

            @Override
            public void onAdLoaded(SdkInfo sdkInfo, boolean isLoaded, List<YoYoAd> yoYoAds, String errMsg, long costTime) {
                if (callback != null) {
                    callback.onAdLoaded(isLoaded, yoYoAds, sdkInfo, errMsg, costTime, adId, adType);
                }
            }
        });
        nativeAdLoader.load(adConfigBean, 1, style);
        if (callback != null) {
            callback.onAdPrepared(adId, adType, false);
        }
    }

    /**
     * Handles types 3, 4 and 5. If the factory is null, nothing is requested and no callback
     * fires. adReady and adFail both end in onAdLoaded, which reports success only when a non-null
     * ad arrives, wrapped as a one-element list.
     */
    private static void requestInteractionAd(Context context, AdConfigBean adConfigBean, int adType, AdCallback callback) {
        int adId = adConfigBean.getAdId();
        IAdFactory adFactory = YoYoAdManager.getAdFactory(context);
        if (adFactory != null) {
            adFactory.setAdInteractionListener(new IAdInteractionListener() {
                @Override
                public void adReady(SdkInfo sdkInfo, int channel, YoYoAd yoYoAd) {
                    if (yoYoAd != null) {
                        List<YoYoAd> ads = Collections.singletonList(yoYoAd);
                        if (callback != null) {
                            callback.onAdLoaded(true, ads, sdkInfo, "", 0L, adId, adType);
                        }
                    } else {
                        if (callback != null) {
                            callback.onAdLoaded(false, null, sdkInfo, "ad list is null", 0L, adId, adType);
                        }
                    }
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdShown(sdkInfo, channel, 0L, adId, adType);
                    }
                    // Type 4 also shows a long, centred custom toast whose text has its second
                    // phrase coloured by highlightMatches.
                    if (adType == 4) {
                        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_center_toast_more_withdraw, null);
                        if (toastView != null) {
                            TextView contentTxt = toastView.findViewById(R.id.tv_toast);
                            if (contentTxt != null) {
                                ToastUtils toastUtils = new ToastUtils();
                                toastUtils.setGravity(Gravity.CENTER, 0, 0);
                                toastUtils.setDurationIsLong(true);
                                contentTxt.setText(highlightMatches("看完视频\n即可领奖", "即可领奖", "#f9d622"));
                                toastUtils.show(toastView);
                            }
                        }
                    }
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdClicked(sdkInfo, adId, adType);
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdDismissed(sdkInfo, channel, adId, adType);
                    }
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onAdLoaded(false, null, sdkInfo, errMsg, 0L, adId, adType);
                    }
                }

                @Override
                public void startRequestAd(int isPreload, SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdRequestStarted(sdkInfo, isPreload, channel, adId, adType);
                    }
                }

            });

            // The request id is adId plus the callback's hash code, or adId alone without a
            // callback. The int addition wraps on overflow: adId 10 with hash Integer.MAX_VALUE
            // gives -2147483639.
            int callbackHashCode = callback != null ? callback.hashCode() : 0;
            int requestId = adId + callbackHashCode;

            // Type 3 uses getInteraction; types 4 and 5 use getInteraction2.
            if(adType == 3){
                adFactory.getInteraction(adId, requestId, adConfigBean.getAdPlacement());
            }else{
                adFactory.getInteraction2(adId, requestId, adConfigBean.getAdPlacement());
            }

            if (callback != null) {
                callback.onAdPrepared(adId, adType, false);
            }
        }

    }

    /**
     * Type 6 path. Before the request it shows the loading dialog on the current activity, if
     * there is one. adFail, adSkip, adClose and adShow each dismiss that dialog, and the 5-second
     * timeout covers the case where no such event arrives. One statusIcon view is created per
     * request and shared by adShow, which schedules it, and adClose, which hides it.
     */
    private static void requestRewardVideoAd(Context context, AdConfigBean adConfigBean, int adType, AdCallback callback) {
        int adId = adConfigBean.getAdId();
        IAdFactory adFactory = YoYoAdManager.getAdFactory(context);
        if (adFactory != null) {
            Activity curActivity = ActivityManager.getInstance().getCurrentActivity();
            if (curActivity != null) {
                showLoadingDialog(curActivity, 0);
            }
            // Built on the application context because it is later attached to whichever activity
            // is in front.
            ImageView statusIcon = new ImageView(InitApp.getAppContext());

            adFactory.setAdRewardVideoListener(new IAdRewardVideoListener() {

                @Override
                public void adSuccess(SdkInfo sdkInfo, int channel, YoYoAd yoYoAd) {
                    if (yoYoAd != null) {
                        List<YoYoAd> ads = Collections.singletonList(yoYoAd);
                        if (callback != null) {
                            callback.onAdLoaded(true, ads, sdkInfo, "", 0L, adId, adType);
                        }
                    } else {
                        if (callback != null) {
                            callback.onAdLoaded(false, null, sdkInfo, "ad list is null", 0L, adId, adType);
                        }
                    }
                }

                @Override
                public void adRewardVerify(SdkInfo sdkInfo, int channel, List<?> list) {
                    if (callback != null) {
                        callback.onAdRewardVerified(sdkInfo, channel, adId, adType);
                    }
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int errCode, String errMsg) {
                    dismissLoadingDialog();
                    if (callback != null) {
                        callback.onAdLoaded(false, null, sdkInfo, errMsg, 0L, adId, adType);
                    }
                }

                @Override
                public void adClose(SdkInfo sdkInfo, int channel) {
                    dismissLoadingDialog();
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.GONE);
                    }
                    if (callback != null) {
                        callback.onAdDismissed(sdkInfo, channel, adId, adType);
                    }
                }

                @Override
                public void adSkip(SdkInfo sdkInfo, int channel) {
                    dismissLoadingDialog();
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdClicked(sdkInfo, adId, adType);
                    }
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdShown(sdkInfo, channel, 0L, adId, adType);
                    }

                    dismissLoadingDialog();

                    // The toast layout depends on the placement; see getAdLayout.
                    View toastView = LayoutInflater.from(context).inflate(getAdLayout(adConfigBean.getAdPlacement()), null);
                    if (toastView != null) {
                        ToastUtils toastUtils = new ToastUtils();
                        toastUtils.setGravity(Gravity.CENTER, 0, 0);
                        toastUtils.setDurationIsLong(true);
                        toastUtils.show(toastView);
                    }

                    // Because of the 500 ms delay, the check in addStatusIcon runs against the
                    // activity in front at that moment, not at the time of the show event.
                    scheduleStatusIcon(statusIcon);
                }

                @Override
                public void startRequestAd(int isPreload, SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdRequestStarted(sdkInfo, isPreload, channel, adId, adType);
                    }
                }

            });

            int callbackHashCode = callback != null ? callback.hashCode() : 0;
            // Uses the same adId-plus-hash request id as the interaction path.
            adFactory.getRewardVideo(adId, adId + callbackHashCode, "", "", 5, false, adConfigBean.getAdPlacement());

            if (callback != null) {
                callback.onAdPrepared(adId, adType, false);
            }
        }
    }

    /**
     * Type 7 path. Success reports a null ad list, so the loadAd wrapper caches nothing for
     * banners and each banner request goes to the SDK. The banner goes into adContainer at 320 by
     * 100, with adId also used as the request id. Unlike the interaction and reward paths, this
     * one calls onAdPrepared(false) even when the factory is null.
     */
    public static void requestBannerAd(Context context, AdConfigBean adConfigBean, int adType, ViewGroup adContainer, AdCallback callback) {

        int adId = adConfigBean.getAdId();

        IAdFactory adFactory = YoYoAdManager.getAdFactory(context);
        if (adFactory != null) {
            adFactory.setAdBannerListener(new IAdBannerListener() {

                @Override
                public void adSuccess(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdLoaded(true, null, sdkInfo, "", 0L, adId, adType);
                    }
                }

                @Override
                public Activity getActivity() {
                    // The SDK gets an activity only when the request was made with an Activity
                    // context; otherwise it gets null.
                    if (context instanceof Activity) {
                        return (Activity) context;
                    }
                    return null;
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdShown(sdkInfo, channel, 0L, adId, adType);
                    }

                }

                @Override
                public void adClick(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdClicked(sdkInfo, adId, adType);
                    }
                }

                // Dislike selections are ignored; no callback is made.
                @Override
                public void adDislikeSelected(SdkInfo sdkInfo, int channel, String s) {

                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdDismissed(sdkInfo, channel, adId, adType);
                    }
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int channel, String errMsg) {
                    if (callback != null) {
                        callback.onAdLoaded(false, null, sdkInfo, errMsg, 0L, adId, adType);
                    }
                }

                @Override
                public void startRequestAd(int isPreload, SdkInfo sdkInfo, int channel) {
                    if (callback != null) {
                        callback.onAdRequestStarted(sdkInfo, isPreload, channel, adId, adType);
                    }
                }

            });

            adFactory.getBanner(adId, adId, adContainer, 320, 100, adConfigBean.getAdPlacement());
        }

        if (callback != null) {
            callback.onAdPrepared(adId, adType, false);
        }

    }


    /**
     * Treats matchText as a regular expression and colours each non-overlapping match with
     * colorCode. Example: "ab ab" with "ab" gets spans over 0–2 and 3–5. An invalid pattern or
     * colour string throws inside the try and is swallowed. The caller then gets the text with
     * whatever spans were set before the failure, which is none if the first setSpan fails.
     */
    public static SpannableString highlightMatches(String originalText, String matchText, String colorCode) {
        SpannableString spannableString = new SpannableString(originalText);
        try {
            Pattern pattern = Pattern.compile(matchText);
            Matcher matcher = pattern.matcher(originalText);
            while (matcher.find()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return spannableString;
    }

    // True when the foreground activity belongs to one of the known ad SDKs.
    public static boolean isThirdPartyAdShowing() {
        // Returns false when there is no current activity or no class name.
        boolean isThirdPartyAd = false;
        Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return isThirdPartyAd;
        }
        ComponentName componentName = currentActivity.getComponentName();
        String className = componentName == null ? null : componentName.getClassName();
        if (className == null) {
            return isThirdPartyAd;
        }
        // A prefix match on the fully qualified class name, so an activity in any subpackage of a
        // listed prefix also counts.
        if (className.startsWith("com.qq.e.ads.")
                || className.startsWith("com.kwad.sdk.")
                || className.startsWith("com.baidu.mobads.sdk.")
                || className.startsWith("com.bytedance.sdk.openadsdk.")
                || className.startsWith("com.vivo.")
                || className.startsWith("com.ss.android.")
        ) {
            return true;
        }
        return isThirdPartyAd;
    }

    /**
     * The single static dialog and its timeout timer. showLoadingDialog and dismissLoadingDialog
     * are the only writers, so at most one loading dialog is tracked at a time.
     */
    private static Disposable dismissTimer;

    private static RewardLoadingDialog loadingDialog;

    /**
     * The subscription is not kept; adClose hides the icon with GONE rather than cancelling the
     * timer.
     */
    private static void scheduleStatusIcon(ImageView statusIcon) {
        RxTimer.timer(500L).subscribe(result -> addStatusIcon(statusIcon, result));
    }

    /**
     * Adds the icon only when the foreground activity belongs to an ad SDK, putting it in that
     * activity's content view with a 72 dp top margin. Otherwise it does nothing.
     */
    private static void addStatusIcon(ImageView statusIcon, Long time) throws Exception {

        if (isThirdPartyAdShowing()) {
            statusIcon.setImageResource(R.drawable.ad_stauts_1);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dp2px(ActivityManager.getInstance().getCurrentActivity(), 72);
            ViewGroup viewGroup = ActivityManager.getInstance().getCurrentActivity().findViewById(android.R.id.content);
            if (viewGroup != null) {
                viewGroup.addView(statusIcon, params);
            }
        }

    }

    /**
     * Dismisses any earlier dialog and timer first, so only one is tracked. The new dialog closes
     * itself after 5000 ms through onLoadingTimeout if no ad event dismisses it sooner.
     */
    public static void showLoadingDialog(Activity activity, int style) {
        dismissLoadingDialog();
        loadingDialog = new RewardLoadingDialog(activity);
        loadingDialog.show();
        dismissTimer = RxTimer.timer(5000L).subscribe(aLong -> onLoadingTimeout(aLong));
    }

    /**
     * Hides and forgets the dialog and disposes a live timeout. Repeated calls only re-run the
     * checks, because the dialog is already null and a disposed timer is skipped.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog = null;
        }
        if (dismissTimer != null && !dismissTimer.isDisposed()) {
            dismissTimer.dispose();
        }
    }


    /**
     * Timer callback; the emitted value is ignored.
     */
    private static void onLoadingTimeout(Long aLong) throws Exception {
        dismissLoadingDialog();
    }

    /**
     * Placements 1, 3, 7, 9, 12, 15, 16, 18 to 21 and 33 get layout _2, and 5, 17 and 32 get _3.
     * Any other placement, including 0, gets the default layout. Example: placement 19 returns
     * custom_center_toast_more_withdraw_2.
     */
    private static int getAdLayout(int placement) {
        switch (placement) {
            case 1:
            case 3:
            case 7:
            case 9:
            case 12:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 33:
                return R.layout.custom_center_toast_more_withdraw_2;
            case 5:
            case 17:
            case 32:
                return R.layout.custom_center_toast_more_withdraw_3;
            default:
                return R.layout.custom_center_toast_more_withdraw;
        }
    }

    /**
     * Events that the request paths deliver, each tagged with adId and adType. onAdLoaded carries
     * both success and failure; on the factory-based paths a failure comes with a null list and an
     * errMsg. onAdPrepared's isCached is true only for answers served from the cache.
     */
    public interface AdCallback {

        void onAdRequestStarted(SdkInfo sdkInfo, int isPreload, int channel, int adId, int adType);

        void onAdPrepared(int adId, int adType, boolean isCached);

        void onAdLoaded(boolean isSuccess, List<YoYoAd> yoYoAds, SdkInfo sdkInfo, String errMsg, long costTime, int adId, int adType);

        void onAdShown(SdkInfo sdkInfo, int channel, long costTime, int adId, int adType);

        void onAdClicked(SdkInfo sdkInfo, int adId, int adType);

        void onAdDismissed(SdkInfo sdkInfo, int channel, int adId, int adType);

        void onAdRewardVerified(SdkInfo sdkInfo, int channel, int adId, int adType);

    }

}
