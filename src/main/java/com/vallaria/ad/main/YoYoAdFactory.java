/*
 * Routes each ad request by its ad position. A request reads and parses the bundled ad config,
 * builds a new factory for the position's source, copies the listeners set so far into it, and
 * calls the matching request. The request id is passed as both the request code and the request
 * id, with requestTimes 1 and sdkIndex 0. A listener must be set before its request, because the
 * factory takes only the listeners present at that moment. Splash requests pass through
 * SplashEvents, which adds the skip countdown and makes sure the splash ends only once.
 */
package com.vallaria.ad.main;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.vallaria.ad.bean.AdConfig;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.oppo.OppoAdFactoty;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.yoyoplat.util.FileUtils;

/**
 * The factory behind {@link IAdFactory}: each request looks up its ad position in the ad config
 * (asset yoyo_ad_config.json) and goes, as the main factory, to the factory of the position's
 * source (OPPO: OppoAdFactoty); a position without one goes to EmptyAdFactory and fails.
 */
class YoYoAdFactory implements IAdFactory {
    private final Context mContext;
    private SplashAdapter mSplashListener;
    private IAdInteractionListener mInteractionListener;
    private IAdRewardVideoListener mRewardVideoListener;
    private IAdBannerListener mBannerListener;
    private IAdViewListener mAdViewListener;

    YoYoAdFactory(Context context) {
        mContext = context;
    }

    /** The position adId of the bundled ad config, or null. */
    private static AdConfig.AdPositionBean findPosition(Context context, int adId) {
        // Reads and parses the whole file on every call; an adId missing from the list yields
        // null, which later selects EmptyAdFactory.
        AdConfig config = GsonUtils.fromJson(FileUtils.getJson(context, "yoyo_ad_config.json"), AdConfig.class);
        for (AdConfig.AdPositionBean position : config.getResp_data().getAdPositionList()) {
            if (position.getAdId() == adId) {
                return position;
            }
        }
        return null;
    }

    private String placeId(AdConfig.AdPositionBean position) {
        return position == null ? null : position.getAdPlaceId();
    }

    private EmptyAdFactory factory(AdConfig.AdPositionBean position) {
        // Any source other than AdSdkInfo.OPPO, and a missing position, get an EmptyAdFactory, so
        // the request fails through its listener instead of throwing.
        int source = position == null ? 0 : position.getAdSourceId();
        EmptyAdFactory factory = source == AdSdkInfo.OPPO ? new OppoAdFactoty(mContext) : new EmptyAdFactory(mContext);
        // A new factory for each request: a later set*Listener call does not reach a request
        // already under way.
        factory.isMain = true;
        factory.mAdSplashListener = mSplashListener;
        factory.mAdInteractionListener = mInteractionListener;
        factory.mAdRewardVideoListener = mRewardVideoListener;
        factory.mAdBannerListener = mBannerListener;
        factory.mAdViewListener = mAdViewListener;
        return factory;
    }

    @Override
    public void setAdSplashListener(SplashAdapter listener) {
        mSplashListener = listener;
    }

    @Override
    public void getSplash(Activity activity, int adId, int requestCode, ViewGroup container, View skipView,
                          double widthDp, long showMillis, int timeout) {
        // Reads the config through the activity rather than mContext.
        AdConfig.AdPositionBean position = findPosition(activity, adId);
        EmptyAdFactory factory = factory(position);
        SplashEvents events = new SplashEvents(factory, requestCode, skipView, showMillis,
                factory.getAdSdkInfo(placeId(position), adId, SdkInfo.AD_TYPE_SPLASH, 0));
        // Replaces the app listener that factory() copied, so the source's splash events reach
        // SplashEvents first.
        factory.mAdSplashListener = events;
        // A tap on skipView ends the splash as skipped; end ignores any repeat.
        skipView.setOnClickListener(v -> events.end(true));
        // Reported before the request, with the request code as tag and request number 1.
        events.app.startRequestAd(requestCode, events.sdkInfo, 1);
        // The request code doubles as the request id; isLong is false.
        factory.getSplashAd(activity, adId, requestCode, requestCode, placeId(position), container, skipView,
                widthDp, false, timeout, 1, 0);
    }

    /**
     * Passes a splash's events to the app's listener and ends the splash once: dismissed by the
     * source, skipped, or after showMillis of the skip button's countdown.
     */
    private class SplashEvents extends SplashAdapter {
        /**
         * Captured at construction: the splash keeps reporting to this listener even if another is
         * set later.
         */
        final SplashAdapter app = mSplashListener;
        final EmptyAdFactory factory;
        final int requestCode;
        final View skipView;
        final long showMillis;
        /**
         * Starts as the SdkInfo built in getSplash and is replaced by the source's on show, so the
         * tick and dismiss events carry the latest one.
         */
        SdkInfo sdkInfo;
        CountDownTimer timer;
        /**
         * Set once, by end or adFail; after that no further dismissal or failure reaches the app.
         */
        boolean ended;

        SplashEvents(EmptyAdFactory factory, int requestCode, View skipView, long showMillis, SdkInfo sdkInfo) {
            this.factory = factory;
            this.requestCode = requestCode;
            this.skipView = skipView;
            this.showMillis = showMillis;
            this.sdkInfo = sdkInfo;
        }

        @Override
        public void adShow(int tag, SdkInfo info) {
            sdkInfo = info;
            // The sources report no ready splash: a shown one is passed on as ready first.
            app.adReady(tag, info);
            app.adShow(tag, info);
            // A splash that ended before it showed, for example after a skip tap, still reports
            // ready and show, but starts no countdown.
            if (ended) {
                return;
            }
            // skipView must be a CircleBarView. Example: showMillis 5000 ticks about every second
            // with millisUntilFinished near 5000, 4000 and so on, giving progress near 1.0, 0.8
            // and so on; onFinish then ends the splash as not skipped.
            timer = new CountDownTimer(showMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ((CircleBarView) skipView).setProgress(millisUntilFinished / (float) showMillis);
                    app.adTick(tag, sdkInfo, skipView, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    end(false);
                }
            }.start();
        }

        @Override
        public void adClick(int tag, SdkInfo info) {
            app.adClick(tag, info);
        }

        @Override
        public void adDismissed(int tag, boolean skip, SdkInfo info) {
            // Keeps the source's skip flag; end stops the countdown and frees the factory.
            end(skip);
        }

        @Override
        public void adFail(int tag, SdkInfo info, String adError) {
            // A failure after the end is dropped; a failure neither frees the factory nor reports
            // a dismissal.
            if (!ended) {
                ended = true;
                app.adFail(tag, info, adError);
            }
        }

        /**
         * Marks the splash ended before anything else, so a second call from the timer, the skip
         * tap or the source returns at once. It then stops the timer, frees the factory, and tells
         * the app with the getSplash request code.
         */
        void end(boolean skip) {
            if (ended) {
                return;
            }
            ended = true;
            if (timer != null) {
                timer.cancel();
            }
            factory.destroy();
            app.adDismissed(requestCode, skip, sdkInfo);
        }
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener listener) {
        mInteractionListener = listener;
    }

    @Override
    public void getInteraction(int adId, int requestId, int placement) {
        interaction(adId, requestId, false);
    }

    @Override
    public void getInteraction2(int adId, int requestId, int placement) {
        interaction(adId, requestId, true);
    }

    private void interaction(int adId, int requestId, boolean video) {
        AdConfig.AdPositionBean position = findPosition(mContext, adId);
        EmptyAdFactory factory = factory(position);
        // Plain and video interstitials both report their start as AD_TYPE_INTERACTION, with
        // isPreload 0.
        mInteractionListener.startRequestAd(0, factory.getAdSdkInfo(placeId(position), adId,
                SdkInfo.AD_TYPE_INTERACTION, 0), requestId);
        if (video) {
            factory.getInteraction2(adId, requestId, requestId, placeId(position), 1, 0);
        } else {
            factory.getInteraction(adId, requestId, requestId, placeId(position), 1, 0);
        }
    }

    @Override
    public void setAdRewardVideoListener(IAdRewardVideoListener listener) {
        mRewardVideoListener = listener;
    }

    @Override
    public void getRewardVideo(int adId, int requestId, String rewardName, String extra, int reward,
                               boolean isCachedCallback, int placement) {
        AdConfig.AdPositionBean position = findPosition(mContext, adId);
        EmptyAdFactory factory = factory(position);
        // The start is reported even when isCachedCallback asks for the load not to be reported.
        mRewardVideoListener.startRequestAd(0, factory.getAdSdkInfo(placeId(position), adId,
                SdkInfo.AD_TYPE_REWARD_VIDEO, 0), requestId);
        factory.getRewardVideo(adId, requestId, requestId, placeId(position), rewardName, extra, reward,
                isCachedCallback, 1, 0);
    }

    @Override
    public void setAdBannerListener(IAdBannerListener listener) {
        mBannerListener = listener;
    }

    @Override
    public void getBanner(int adId, int requestId, ViewGroup container, int width, int height, int placement) {
        AdConfig.AdPositionBean position = findPosition(mContext, adId);
        EmptyAdFactory factory = factory(position);
        mBannerListener.startRequestAd(0, factory.getAdSdkInfo(placeId(position), adId,
                SdkInfo.AD_TYPE_BANNER, 0), requestId);
        factory.getBanner(adId, requestId, requestId, placeId(position), container, width, height, 1, 0);
    }

    @Override
    public void setAdViewListener(IAdViewListener listener) {
        mAdViewListener = listener;
    }

    @Override
    public void getExpressAd(int adId, int requestId, int num, int widthPx, int placement) {
        AdConfig.AdPositionBean position = findPosition(mContext, adId);
        // Express and native requests report no start event; the factory's listener hears only the
        // load or the failure.
        factory(position).getExpressAd(adId, requestId, requestId, placeId(position), num, widthPx, 1, 0);
    }

    @Override
    public void getNativeAd(int adId, int requestId, int num, int placement) {
        AdConfig.AdPositionBean position = findPosition(mContext, adId);
        // This overload takes num before the place id.
        factory(position).getNativeAd(adId, requestId, requestId, num, placeId(position), 1, 0);
    }
}
