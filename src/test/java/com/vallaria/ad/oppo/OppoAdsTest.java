/*
 * Drives the OPPO ad paths of the factory from YoYoAdManager.getAdFactory and checks which
 * listener calls come back, and in what order. Calls records them through dynamic proxies. The
 * test takes each ad object from the arguments of the last adReady or adSuccess call, shows it on
 * the activity's content view, clicks the newest child and lets the looper run. The other two
 * tests call OppoAdFactoty directly, with listeners assigned to its fields, to check failures with
 * no source, an empty place id or a finished activity.
 */
package com.vallaria.ad.oppo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vallaria.ad.Calls;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdViewListener;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.CircleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OppoAdsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own activity, factory and
     * Calls log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup screen = activity.findViewById(android.R.id.content);
    private final IAdFactory factory = YoYoAdManager.getAdFactory(activity);
    private final Calls calls = new Calls();

    private static void idle(int seconds) {
        // Advances the main looper clock by the given seconds and runs every task due by then; 0
        // runs only what is ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Puts the ad on screen, clicks it and lets it run to its end. */
    private void showAndClick(YoYoAd ad) {
        ad.show(activity, screen);
        idle(0);
        // The ad adds its view last, on top of the content, so the last child is the one to click.
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        idle(4);
    }

    /** Each OPPO ad kind loads, shows, is clicked and ends; its events reach the app's listeners. */
    @Test
    public void oppoAdsReachTheListeners() {
        factory.setAdInteractionListener(calls.of(IAdInteractionListener.class));
        factory.setAdRewardVideoListener(calls.of(IAdRewardVideoListener.class));
        IAdViewListener views = calls.of(IAdViewListener.class);
        factory.setAdViewListener(views);
        factory.getInteraction(1002, 8, 1);
        idle(0);
        // For interstitials the ad object is argument 2 of adReady; getInteraction2 goes through
        // the same steps.
        showAndClick((YoYoAd) calls.arg("adReady", 2));
        factory.getInteraction2(1003, 8, 1);
        idle(0);
        showAndClick((YoYoAd) calls.arg("adReady", 2));
        factory.getRewardVideo(1004, 7, "", "", 5, false, 3);
        idle(0);
        showAndClick((YoYoAd) calls.arg("adSuccess", 3));
        // The reward's SdkInfo is argument 0 of adClose, kept for the checks at the end.
        SdkInfo reward = (SdkInfo) calls.arg("adClose", 0);
        factory.getExpressAd(1005, 10, 1, 0, 2);
        idle(0);
        // Express and native requests return a list as argument 3 of adSuccess; only the first ad
        // is used.
        showAndClick(((List<YoYoAd>) calls.arg("adSuccess", 3)).get(0));
        factory.getNativeAd(1006, 11, 1, 2);
        idle(0);
        YoYoAd nativeAd = ((List<YoYoAd>) calls.arg("adSuccess", 3)).get(0);
        // The native ad reports adShow and onAdClick only after the view listener is set on the ad
        // itself.
        nativeAd.setAdViewListener(views);
        showAndClick(nativeAd);
        CircleBarView skip = new CircleBarView(activity, null);
        // The splash listener is not a proxy and adds only to calls.names. Appending at the end
        // keeps earlier indices lined up with args, but arg() must not be asked for these two
        // names.
        factory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adShow(int tag, SdkInfo sdkInfo) {
                calls.names.add("splashShow");
            }

            @Override
            public void adDismissed(int tag, boolean skip, SdkInfo sdkInfo) {
                calls.names.add("splashDismissed " + skip + " " + sdkInfo.getAdPlaceId());
            }
        });
        factory.getSplash(activity, 1001, 5, screen, skip, 1.0, 2000L, 5000);
        idle(0);
        // Clicking the skip view is expected to end the splash with skip true and place id 400001.
        skip.performClick();
        idle(5);
        String interstitial = "startRequestAd adReady adShow adClick adDismissed ";
        // Each interstitial runs request, ready, show, click, dismiss. The reward adds
        // adRewardVerify before adClose. Express and native report adSuccess, adShow and
        // onAdClick, and the splash comes last.
        assertEquals(interstitial + interstitial
                + "startRequestAd adSuccess adShow adClick adRewardVerify adClose "
                + "adSuccess adShow onAdClick adSuccess adShow onAdClick splashShow splashDismissed true 400001", String.join(" ", calls.names));
        // adClose argument 1 equals 7, the second argument given to getRewardVideo.
        assertEquals("OPPO 400004 100 7", reward.getSource() + " " + reward.getAdPlaceId() + " "
                + reward.getECPM() + " " + calls.arg("adClose", 1));
        SdkInfo nativeInfo = (SdkInfo) calls.arg("onAdClick", 0);
        // The last adShow and onAdClick both belong to the native ad; their arguments 1 and 2
        // equal 11, the second argument given to getNativeAd.
        assertEquals("400006 100 11 11 11 11", nativeInfo.getAdPlaceId() + " " + nativeInfo.getECPM() + " "
                + calls.arg("adShow", 1) + " " + calls.arg("adShow", 2) + " " + calls.arg("onAdClick", 1) + " " + calls.arg("onAdClick", 2));
    }

    @Test
    public void requestsFailWithoutAnOppoSourceOrPlace() {
        factory.setAdRewardVideoListener(calls.of(IAdRewardVideoListener.class));
        factory.setAdBannerListener(calls.of(IAdBannerListener.class));
        factory.getRewardVideo(2001, 1, "", "", 5, false, 1);
        // No reward source is configured for this request, so it fails synchronously with an EMPTY
        // source and NO_SOURCE as argument 3.
        assertEquals("EMPTY", ((SdkInfo) calls.arg("adFail", 0)).getSource());
        assertEquals(EmptyAdFactory.NO_SOURCE, calls.arg("adFail", 3));
        factory.getBanner(1007, 2, screen, 320, 100, 1);
        assertEquals("OPPO", ((SdkInfo) calls.arg("adFail", 0)).getSource());
        OppoAdFactoty oppo = new OppoAdFactoty(activity);
        oppo.mAdInteractionListener = calls.of(IAdInteractionListener.class);
        // An empty place id fails only after the looper runs, with the message passed as argument
        // 2.
        oppo.getInteraction(1002, 3, 3L, "", 1, 0);
        idle(0);
        assertEquals("errorCode is 10001, errorMsg is place id is empty", calls.arg("adFail", 2));
    }

    @Test
    public void adsWithoutALiveActivityFailToTheirOwnListeners() {
        // With the activity finished, all three requests fail synchronously, with no idle, each to
        // its own listener and with "must activity" as argument 3.
        activity.finish();
        OppoAdFactoty oppo = new OppoAdFactoty(activity);
        oppo.mAdInteractionListener = calls.of(IAdInteractionListener.class);
        oppo.mAdRewardVideoListener = calls.of(IAdRewardVideoListener.class);
        oppo.getInteraction(1002, 3, 3L, "p", 1, 0);
        oppo.getInteraction2(1003, 4, 4L, "p", 1, 0);
        oppo.getRewardVideo(1004, 5, 5L, "p", "", "", 5, 1, 0);
        assertEquals("adFail adFail adFail", String.join(" ", calls.names));
        assertEquals("must activity", calls.arg("adFail", 3));
    }
}
