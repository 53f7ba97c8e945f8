/*
 * Adapts the HeyTap MobAd SDK to the app's ad-factory contract. It loads splash, template native,
 * native advance, interstitial, interstitial video and rewarded video ads. Each request method
 * builds an SdkInfo with getAdSdkInfo, stamps the request count and start time, then creates the
 * SDK ad object with a listener. That listener turns SDK callbacks into calls on the inherited
 * listener fields and addStatistics. Loaded ads are wrapped in OppoYoYoAd and kept in fields, so
 * later show, click and close callbacks can update the wrapper and destroy can release it.
 * Template and rewarded successes reach a listener only when isMain is set; non-main template
 * results go into map under sort.
 */
package com.vallaria.ad.oppo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.vallaria.ad.R;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * oppo
 */
public class OppoAdFactoty extends EmptyAdFactory {
    /**
     * Log tag for this class; OppoNativeAdvanceListener logs under the same literal string.
     */
    private final String TAG = "OAdFactoty";
    /**
     * Screen width in pixels, measured once in the constructor. It stays 0 when no WindowManager
     * is available, and it is the fallback width for template ads.
     */
    private int mWidth;

    @Override
    public String getSource() {
        return "OPPO";
    }

    /**
     * Reads the version string from the MobAdManager singleton on each call.
     */
    @Override
    public String getSdkVersion() {
        return MobAdManager.getInstance().getSdkVerName();
    }


    public OppoAdFactoty(Context context) {
        super(context);
        LogUtil.d(TAG, "create");
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // From API 17, getRealMetrics gives the full display size, including areas taken by
            // system bars; older versions fall back to getMetrics, which leaves those areas out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            mWidth = displayMetrics.widthPixels;
        }
    }

    /**
     * Activity-less overload. It forwards null as the activity, so the splash request ends in
     * adFail with "activity is null" and no SDK object is created.
     */
    @Override
    public void getSplashAd(int position, final int requestCode, final long requestId, final String adPlaceId, ViewGroup viewGroup, View skipView, double widthDp, boolean isLong, int timeout, final int requestTimes, int sdkIndex) {
        getSplashAd(null, position, requestCode, requestId, adPlaceId, viewGroup, skipView, widthDp, isLong, timeout, requestTimes, sdkIndex);
    }

    @Override
    public void getSplashAd(Activity activity, final int position, final int requestCode, final long requestId, final String adPlaceId, ViewGroup viewGroup, View skipView, double widthDp, boolean isLong, int timeout, final int requestTimes, int sdkIndex) {
        LogUtil.d(TAG, "getSplashAd activity = " + activity + ", position = " + position + ", adPlaceId = " + adPlaceId);
        // A non-positive timeout is replaced by a default. For example, timeout 0 with isLong true
        // becomes 5000, and with isLong false becomes 3000; that value goes to setFetchTimeout.
        if (timeout <= 0) {
            timeout = isLong ? 5000 : 3000;
        }
        // The start time and request count are stamped before the activity check, so even the
        // null-activity failure carries them.
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_SPLASH, sdkIndex);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        // The SDK splash is built from an Activity, so without one the failure is reported and the
        // method returns before any ad object exists.
        if (activity == null) {
            if (mAdSplashListener != null) {
                mAdSplashListener.adFail(requestCode, sdkInfo, "activity is null");
            }
            return;
        }
        LogUtil.d(TAG, "Splash load adid = " + adPlaceId);
        // The title comes from the app_name string resource and the description is a single space.
        SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(timeout).setTitle(activity.getString(R.string.app_name)).setDesc(" ").build();


        // Building the SplashAd with its listener is the only step; no separate load call follows.
        // The instance is kept in mOppoSplashAd so destroy can call destroyAd on it.
        this.mOppoSplashAd = new SplashAd(activity, adPlaceId, new ISplashAdListener() {

            // The SDK has two onAdShow forms. Both record statistic 3 and forward adShow, so
            // either form reaches the listener.
            @Override
            public void onAdShow(String nativeInfo) {
                LogUtil.d(TAG, "getSplashAd onAdShow");
                addStatistics(position, 3);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "getSplashAd onAdShow");
                addStatistics(position, 3);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adShow(requestCode, sdkInfo);
                }
            }

            // Dismissal records statistic 6 and hands the request code, placement and position to
            // the inherited splashDismiss.
            @Override
            public void onAdDismissed() {
                LogUtil.d(TAG, "getSplashAd onAdSkip");
                addStatistics(position, 6);
                splashDismiss(requestCode, adPlaceId, position);
            }

            // Both failure forms stamp the end time before reporting, so sdkInfo spans the whole
            // load. They differ only in whether the error code appears in the message.
            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.d(TAG, "Splash onAdFailed " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, sdkInfo, "errorCode is " + code + ", errorMsg is " + msg);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.d(TAG, "Splash onAdFailed " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, sdkInfo, "errorMsg is " + msg);
                }
            }

            // A click records statistic 5 and forwards adClick with this request's code and
            // sdkInfo.
            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "getSplashAd onAdClicked");
                addStatistics(position, 5);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adClick(requestCode, sdkInfo);
                }
            }
        }, splashAdParams);
    }

    /**
     * Template native request. A pixel width is converted to dp for NativeAdSize, and the SDK
     * renders the view; results flow through the anonymous listener below.
     */
    @Override
    public void getExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId, int num, int px, final int requestTimes, int sdkIndex) {
        LogUtil.d(TAG, "getExpressAd position = " + position + ", adPlaceId = " + adPlaceId + ", width = " + px);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, sdkIndex);
        sdkInfo.setRequestTimes(requestTimes);
        final long requestStartTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(requestStartTime);
        // With no context the request fails at once with statistic 4, and no SDK object is
        // created.
        if (mContext == null) {
            addStatistics(position, 4);
            if (mAdViewListener != null) {
                mAdViewListener.adFail(sdkInfo, requestCode, requestId, "context is null");
            }
            LogUtil.d(TAG, "Native context is null");
            return;
        }
        // A positive px is used as given; 0 or a negative value falls back to the screen width
        // from the constructor. For example, px 0 on a 1080-pixel-wide screen converts 1080 to dp.
        int width = px > 0 ? px : mWidth;
        int widthDp = DensityUtil.px2dp(mContext, width);
        LogUtil.d(TAG, "getExpressAd width = " + widthDp);
        NativeAdSize nativeAdSize = new NativeAdSize.Builder()
                .setWidthInDp(widthDp)
                .build();
        NativeTempletAd nativeTemplet = new NativeTempletAd(mContext, adPlaceId, nativeAdSize, new INativeTempletAdListener() {
            @Override
            public void onAdSuccess(List<INativeTempletAdView> list) {
                LogUtil.d(TAG, "Native onAdReady");
                if (list != null && list.size() > 0) {
                    // The wrapper goes into the shared mNativeYoYoAd field, which
                    // OppoNativeAdvanceListener also writes, so later show and click callbacks
                    // read whichever native ad loaded last.
                    mNativeYoYoAd = new OppoYoYoAd(adPlaceId, list.get(0));
                    mNativeYoYoAd.setSdkInfo(sdkInfo);
                    List adList = new ArrayList<>();
                    adList.add(mNativeYoYoAd);
                    // The request count and start time are applied again from the values captured
                    // when the request was made, then the end time is stamped.
                    sdkInfo.setRequestTimes(requestTimes);
                    sdkInfo.setRequestStartTime(requestStartTime);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    // The main factory reports straight to mAdViewListener and records statistics.
                    // Otherwise the list is stored in the AdResult that map holds under sort,
                    // which must exist.
                    if (isMain) {
                        LogUtil.e(TAG, "yoyo ad GroMore success main");
                        if (mAdViewListener != null) {
                            mAdViewListener.adSuccess(sdkInfo, requestCode, requestId, adList);
                        }
                        addStatistics(position, 11);
                    } else {
                        LogUtil.e(TAG, "yoyo ad GroMore success");
                        map.get(sort).setList(adList);
                    }
                }
            }

            // Render success triggers nothing here; success was already reported from onAdSuccess.
            @Override
            public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {

            }

            // Show copies the wrapper's eCPM into sdkInfo before the wrapper and the listener are
            // told, so both see the price.
            @Override
            public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
                LogUtil.d(TAG, "onAdShow position = " + position + ", adPlaceId = " + adPlaceId);
                addStatistics(position, 3);
                if (mNativeYoYoAd != null) {
                    sdkInfo.setECPM(mNativeYoYoAd.getEcpm());
                    mNativeYoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                }
                if (mAdViewListener != null) {
                    mAdViewListener.adShow(sdkInfo, requestCode, requestId);
                }
            }

            // A click goes to the listener first, with a null last argument, and then to the
            // wrapper.
            @Override
            public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
                LogUtil.d(TAG, "onAdClick position = " + position + ", adPlaceId = " + adPlaceId);
                addStatistics(position, 5);
                if (mAdViewListener != null) {
                    mAdViewListener.onAdClick(sdkInfo, requestCode, requestId, null);
                }
                if (mNativeYoYoAd != null) {
                    mNativeYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                }
            }

            // Close is only logged; neither the listener nor the wrapper hears of it.
            @Override
            public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                LogUtil.d(TAG, "Native onAdClose");
            }

            // Load failure and render failure below report the same way: statistic 4, the end
            // time, and a message with the code and text, or the callback name when the error
            // object is null.
            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                LogUtil.d(TAG, "Native onAdFailed " + nativeAdError);
                addStatistics(position, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdViewListener != null) {
                    if (nativeAdError != null) {
                        mAdViewListener.adFail(sdkInfo, requestCode, requestId, "errorCode is " + nativeAdError.getCode() + ", errorMsg is " + nativeAdError.getMsg());
                    } else {
                        mAdViewListener.adFail(sdkInfo, requestCode, requestId, "onAdFailed");
                    }
                }
            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                LogUtil.d(TAG, "Native onRenderFailed " + nativeAdError);
                addStatistics(position, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdViewListener != null) {
                    if (nativeAdError != null) {
                        mAdViewListener.adFail(sdkInfo, requestCode, requestId, "errorCode is " + nativeAdError.getCode() + ", errorMsg is " + nativeAdError.getMsg());
                    } else {
                        mAdViewListener.adFail(sdkInfo, requestCode, requestId, "onRenderFailed");
                    }
                }
            }
        });
        // Loading starts only here, after the listener is attached.
        nativeTemplet.loadAd();
    }

    /**
     * Loads native advance ads; OppoNativeAdvanceListener reports the result.
     */
    @Override
    public void getNativeAd(int position, int requestCode, long requestId, int num, String adPlaceId, int requestTimes, int sdkIndex) {
        LogUtil.d(TAG, "getNativeAd position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, sdkIndex);
        sdkInfo.setRequestTimes(requestTimes);
        final long requestStartTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(requestStartTime);
        // The listener receives the request values and this factory. The NativeAdvanceAd is loaded
        // at once without being kept in a field; the result reaches mNativeYoYoAd through the
        // listener.
        new NativeAdvanceAd(mContext, adPlaceId, new OppoNativeAdvanceListener(this, position, sdkInfo,
                requestCode, requestId, adPlaceId, requestTimes, requestStartTime)).loadAd();
    }

    /**
     * This source has no self-rendered native ads, so every call fails at once. Nothing is
     * reported when mAdViewListener is null.
     */
    @Override
    public void getNativeAd2(int position, int requestCode, long requestId, int num, String adPlaceId, int px, int sdkIndex) {
        LogUtil.e(TAG, "getNativeAd2 fail not support NativeAd2");
        if (mAdViewListener != null) {
            // sdkInfo is built only when there is a listener to receive the failure.
            final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_NATIVE, sdkIndex);
            mAdViewListener.adFail(sdkInfo, requestCode, requestId, "不支持自渲染");
        }
    }

    /**
     * Interstitial request. It resolves a live Activity, loads an InterstitialAd and hands the
     * ready ad to adReady as an OppoYoYoAd. Unlike template and rewarded loads, readiness is
     * reported whatever isMain is.
     */
    @Override
    public void getInteraction(final int position, final int requestCode, final long requestId, final String adPlaceId, final int requestTimes, int sdkIndex) {
        LogUtil.d(TAG, "getInteraction position = " + position + ", adPlaceId = " + adPlaceId + ", mContext = " + mContext);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, 5, sdkIndex);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());


        // The Activity comes from mContext when it is an Activity that is not finishing. Otherwise
        // the current activity from ActivityManager is used, and if that is null or finishing the
        // request fails with "must activity" and statistic 4.
        Activity activity = null;
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            activity = (Activity) mContext;
        } else {
            activity = ActivityManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "must activity");
                }
                LogUtil.d(TAG, "getInteraction 不是activity");
                return;
            }
        }
        final InterstitialAd interstitialAd = new InterstitialAd(activity, adPlaceId);
        interstitialAd.setAdListener(new IInterstitialAdListener() {

            @Override
            public void onAdReady() {
                // Readiness stamps the end time, stores the wrapper in mInteractionYoYoAd and
                // passes it to adReady.
                LogUtil.d(TAG, "getInteraction onAdReady");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (interstitialAd != null) {
                    mInteractionYoYoAd = new OppoYoYoAd(adPlaceId, interstitialAd);
                    mInteractionYoYoAd.setSdkInfo(sdkInfo);
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adReady(sdkInfo, requestCode, mInteractionYoYoAd);
                    }
                } else {
                    LogUtil.e(TAG, "getInteraction onFullVideoCached but not ready ");
                    addStatistics(position, 4);
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adFail(sdkInfo, requestCode, "not ready");
                    }
                }
            }

            @Override
            public void onAdShow() {
                // Show copies the wrapper's eCPM into sdkInfo before the wrapper and the listener
                // are notified.
                LogUtil.d(TAG, "getInteraction onAdShow");
                if (mInteractionYoYoAd != null) {
                    if (mInteractionYoYoAd != null) {
                        sdkInfo.setECPM(mInteractionYoYoAd.getEcpm());
                    }
                    mInteractionYoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                }
            }

            // Both failure forms stamp the end time and record statistic 4; only the message text
            // differs.
            @Override
            public void onAdFailed(String msg) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "errorMsg is " + msg);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "errorCode is " + code + ", errorMsg is " + msg);
                }
            }

            // Close notifies the listener first, then the wrapper. The click callback below uses
            // the same order and records no statistic.
            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "getInteraction onAdClose");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }
                if (mInteractionYoYoAd != null) {
                    mInteractionYoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "getInteraction onAdClick");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }
                if (mInteractionYoYoAd != null) {
                    mInteractionYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                }
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Interstitial video variant. It uses the same activity resolution and callback mapping as
     * getInteraction, but with InterstitialVideoAd, mInterstitialVideoAd and
     * mNewInteractionYoYoAd.
     */
    @Override
    public void getInteraction2(final int position, final int requestCode, final long requestId, final String adPlaceId, final int requestTimes, int sdkIndex) {
        LogUtil.d(TAG, "getInteraction2 position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, SdkInfo.AD_TYPE_INTERACTION_NEW, sdkIndex);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());

        Activity activity = null;
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            activity = (Activity) mContext;
        } else {
            activity = ActivityManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "must activity");
                }
                LogUtil.d(TAG, "getInteraction2 不是activity");
                return;
            }
        }

        // The ad is stored in mInterstitialVideoAd before loadAd runs, so onAdReady can wrap that
        // field.
        mInterstitialVideoAd = new InterstitialVideoAd(activity, adPlaceId, new IInterstitialVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.d(TAG, "getInteraction2 onAdReady");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mInterstitialVideoAd != null) {
                    mNewInteractionYoYoAd = new OppoYoYoAd(adPlaceId, mInterstitialVideoAd);
                    mNewInteractionYoYoAd.setSdkInfo(sdkInfo);
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adReady(sdkInfo, requestCode, mNewInteractionYoYoAd);
                    }
                } else {
                    LogUtil.e(TAG, "getInteraction2 onFullVideoCached but not ready ");
                    addStatistics(position, 4);
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adFail(sdkInfo, requestCode, "not ready");
                    }
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "getInteraction2 onAdShow");
                if (mNewInteractionYoYoAd != null) {
                    if (mNewInteractionYoYoAd != null) {
                        sdkInfo.setECPM(mNewInteractionYoYoAd.getEcpm());
                    }
                    mNewInteractionYoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "getInteraction2 onAdClick");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                }
                if (mNewInteractionYoYoAd != null) {
                    mNewInteractionYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.d(TAG, "getInteraction2 onAdFailed " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "errorMsg is " + msg);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.d(TAG, "getInteraction2 errorCode = " + code + ", errorMsg = " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(sdkInfo, requestCode, "errorCode is " + code + ", errorMsg is " + msg);
                }
            }

            // Video completion is only logged.
            @Override
            public void onVideoPlayComplete() {
                LogUtil.d(TAG, "getInteraction2 onVideoPlayComplete");
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "getInteraction2 onAdClose");
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                }
                if (mNewInteractionYoYoAd != null) {
                    mNewInteractionYoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                }
            }
        });
        mInterstitialVideoAd.loadAd();
    }

    /**
     * Latest interstitial video ad; each getInteraction2 call replaces it.
     */
    private InterstitialVideoAd mInterstitialVideoAd;

    /**
     * Overload that passes false for isCachedCallback.
     */
    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId, String adPlaceId, String rewardName, String extra, final int reward, final int requestTimes, int sdkIndex) {
        getRewardVideo(position, requestCode, requestId, adPlaceId, rewardName, extra, reward, false, requestTimes, sdkIndex);
    }

    /**
     * Rewarded video request. It resolves an Activity as the interstitial methods do, loads with
     * default params, and maps playback callbacks onto mAdRewardVideoListener and mRewardYoYoAd.
     */
    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId, final String adPlaceId, String rewardName, String extra, final int reward, boolean isCachedCallback, final int requestTimes, int sdkIndex) {
        LogUtil.d(TAG, "getRewardVideo position = " + position + ", adPlaceId = " + adPlaceId);


        final SdkInfo sdkInfo = getAdSdkInfo(adPlaceId, position, 5, sdkIndex);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());


        Activity activity = null;
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            activity = (Activity) mContext;
        } else {
            activity = ActivityManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                addStatistics(position, 4);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, "must activity");
                }
                LogUtil.d(TAG, "getInteraction2 不是activity");
                return;
            }
        }

        // The ad is assigned to mRewardVideoAd before loadAd, so onAdSuccess can wrap that field.
        mRewardVideoAd = new RewardVideoAd(activity, adPlaceId, new IRewardVideoAdListener() {
            // Playback start counts as the show event. The eCPM is copied into sdkInfo only when a
            // listener is set.
            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG, "Reward onVideoPlayStart");
                if (mAdRewardVideoListener != null) {
                    if (mRewardYoYoAd != null) {
                        sdkInfo.setECPM(mRewardYoYoAd.getEcpm());
                    }
                    mAdRewardVideoListener.adShow(sdkInfo, requestCode, requestId);
                }
                if (mRewardYoYoAd != null) {
                    mRewardYoYoAd.setAdShow(sdkInfo, requestCode, requestId);
                }
            }

            // Play errors go to the wrapper only; the listener is not told.
            @Override
            public void onVideoPlayError(String msg) {
                LogUtil.d(TAG, "Reward onVideoPlayError " + msg);
                if (mRewardYoYoAd != null) {
                    mRewardYoYoAd.setAdFail(sdkInfo, requestCode, requestId, msg);
                }
            }

            @Override
            public void onVideoPlayComplete() {
                LogUtil.d(TAG, "Reward onVideoPlayComplete");
            }

            // Close calls the listener's adClose, then the wrapper's setAdDismissed.
            @Override
            public void onVideoPlayClose(long currentPosition) {
                LogUtil.d(TAG, "Reward onAdClose");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClose(sdkInfo, requestCode, requestId);
                }
                if (mRewardYoYoAd != null) {
                    mRewardYoYoAd.setAdDismissed(sdkInfo, requestCode, requestId);
                }
            }

            @Override
            public void onAdClick(long currentPosition) {
                LogUtil.d(TAG, "Reward onAdClick");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClick(sdkInfo, requestCode, requestId);
                }
                if (mRewardYoYoAd != null) {
                    mRewardYoYoAd.setAdClicked(sdkInfo, requestCode, requestId, null);
                }
            }

            // adRewardVerify receives an empty list; the SDK's reward arguments are not forwarded.
            @Override
            public void onReward(Object... objects) {
                LogUtil.e(TAG, "Reward onRewardVerify");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, requestId, new ArrayList<>());
                }
                if (mRewardYoYoAd != null) {
                    mRewardYoYoAd.setRewardVerify(sdkInfo, requestCode, requestId);
                }
            }


            // With isCachedCallback true, nothing happens here: no wrapper and no callback.
            // Otherwise the wrapper is created, and adSuccess plus statistic 11 follow only on the
            // main factory.
            @Override
            public void onAdSuccess() {
                LogUtil.d(TAG, "Reward onAdSuccess");
                if (!isCachedCallback) {
                    if (mRewardVideoAd != null) {
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        mRewardYoYoAd = new OppoYoYoAd(adPlaceId, mRewardVideoAd);
                        mRewardYoYoAd.setSdkInfo(sdkInfo);
                        if (isMain) {
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adSuccess(sdkInfo, requestCode, requestId, mRewardYoYoAd);
                            }
                            addStatistics(position, 11);
                        }
                    }
                }
            }

            @Override
            public void onLandingPageOpen() {
                LogUtil.d(TAG, "Reward onLandingPageOpen");
            }

            @Override
            public void onLandingPageClose() {
                LogUtil.d(TAG, "Reward onLandingPageClose");
            }

            // Rewarded load failures stamp the end time and report to the listener but record no
            // statistic.
            @Override
            public void onAdFailed(String msg) {
                LogUtil.e(TAG, "Reward onError " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, "errorMsg is " + msg);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.e(TAG, "Reward onError " + msg);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(sdkInfo, requestCode, requestId, "errorCode is " + code + ", errorMsg is " + msg);
                }
            }
        });
        // The params are built with no options set.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    /**
     * Each field holds the most recent ad of its kind, so each new request overwrites it, and
     * destroy releases what is held. mNativeYoYoAd is package-visible because
     * OppoNativeAdvanceListener writes it.
     */
    private SplashAd mOppoSplashAd = null;
    private RewardVideoAd mRewardVideoAd = null;
    OppoYoYoAd mNativeYoYoAd = null;
    private OppoYoYoAd mNewInteractionYoYoAd = null;
    private OppoYoYoAd mInteractionYoYoAd = null;
    private OppoYoYoAd mRewardYoYoAd = null;



    /**
     * Runs the base destroy first, then destroyAd on the splash and release on each wrapper. The
     * references are not cleared, so a second call repeats these calls.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mOppoSplashAd != null) {
            mOppoSplashAd.destroyAd();
        }
        if (mNativeYoYoAd != null) {
            mNativeYoYoAd.release();
        }
        if (mNewInteractionYoYoAd != null) {
            mNewInteractionYoYoAd.release();
        }
        if (mInteractionYoYoAd != null) {
            mInteractionYoYoAd.release();
        }
        if (mRewardYoYoAd != null) {
            mRewardYoYoAd.release();
        }
    }

}
