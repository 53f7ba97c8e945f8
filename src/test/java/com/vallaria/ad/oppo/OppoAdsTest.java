package com.vallaria.ad.oppo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OppoAdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IAdFactory factory = YoYoAdManager.getAdFactory(activity);
    private final FrameLayout container = new FrameLayout(activity);
    private final Calls calls = new Calls();

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private SdkInfo info(String event) {
        return (SdkInfo) calls.arg(event, 0);
    }

    private View lastOnScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void rewardVideoReachesTheListener() {
        factory.setAdRewardVideoListener(calls.of(IAdRewardVideoListener.class));
        factory.getRewardVideo(1004, 7, "", "", 5, false, 3);
        idle(0);
        ((YoYoAd) calls.arg("adSuccess", 3)).show(activity, null);
        idle(4);
        assertEquals(Arrays.asList("startRequestAd", "adSuccess", "adShow", "adRewardVerify", "adClose"), calls.names);
        assertEquals("OPPO", info("adClose").getSource());
        assertEquals("400004", info("adClose").getAdPlaceId());
        assertEquals("100", info("adClose").getECPM());
        assertEquals(7, calls.arg("adClose", 1));
    }

    @Test
    public void interstitialsShowClickAndClose() {
        factory.setAdInteractionListener(calls.of(IAdInteractionListener.class));
        for (int adId : new int[]{1002, 1003}) {
            calls.clear();
            if (adId == 1002) {
                factory.getInteraction(adId, 8, 1);
            } else {
                factory.getInteraction2(adId, 8, 1);
            }
            idle(0);
            ((YoYoAd) calls.arg("adReady", 2)).show(activity, null);
            idle(0);
            lastOnScreen().performClick();
            idle(4);
            assertEquals(Arrays.asList("startRequestAd", "adReady", "adShow", "adClick", "adDismissed"), calls.names);
            assertEquals("40000" + (adId - 1000), info("adDismissed").getAdPlaceId());
            assertEquals(1, info("adDismissed").getClickTimes());
        }
    }

    @Test
    public void templateAndNativeAdsShowInAContainer() {
        activity.setContentView(container);
        IAdViewListener listener = calls.of(IAdViewListener.class);
        factory.setAdViewListener(listener);
        factory.getExpressAd(1005, 10, 1, 0, 2);
        factory.getNativeAd(1006, 11, 1, 2);
        idle(0);
        assertEquals(Arrays.asList("adSuccess", "adSuccess"), calls.names);
        List<Object[]> loaded = new ArrayList<>(calls.args);
        calls.clear();
        for (Object[] args : loaded) {
            YoYoAd ad = ((List<YoYoAd>) args[3]).get(0);
            if (args == loaded.get(1)) {
                ad.setAdViewListener(listener);
            }
            ad.show(activity, container);
            container.getChildAt(0).performClick();
        }
        assertEquals(Arrays.asList("adShow", "onAdClick", "adShow", "onAdClick"), calls.names);
        assertEquals("400006", info("onAdClick").getAdPlaceId());
    }

    @Test
    public void skippedSplashEndsOnce() {
        CircleBarView skip = new CircleBarView(activity, null);
        factory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adShow(int tag, SdkInfo sdkInfo) {
                calls.names.add("adShow");
            }

            @Override
            public void adTick(int tag, SdkInfo sdkInfo, View skipView, Long millisUntilFinished) {
                calls.names.add("adTick");
            }

            @Override
            public void adDismissed(int tag, boolean skip, SdkInfo sdkInfo) {
                calls.names.add("adDismissed " + skip + " " + sdkInfo.getAdPlaceId());
            }
        });
        factory.getSplash(activity, 1001, 5, container, skip, 1.0, 2000L, 5000);
        idle(0);
        skip.performClick();
        idle(5);
        assertEquals(Arrays.asList("adShow", "adTick", "adDismissed true 400001"), calls.names);
    }

    @Test
    public void requestsFailWithoutAnOppoSourceOrPlace() {
        factory.setAdRewardVideoListener(calls.of(IAdRewardVideoListener.class));
        factory.setAdBannerListener(calls.of(IAdBannerListener.class));
        factory.getRewardVideo(2001, 1, "", "", 5, false, 1);
        assertEquals("EMPTY", info("adFail").getSource());
        assertEquals(EmptyAdFactory.NO_SOURCE, calls.arg("adFail", 3));
        factory.getBanner(1007, 2, container, 320, 100, 1);
        assertEquals("OPPO", info("adFail").getSource());
        OppoAdFactoty oppo = new OppoAdFactoty(activity);
        oppo.mAdInteractionListener = calls.of(IAdInteractionListener.class);
        oppo.getInteraction(1002, 3, 3L, "", 1, 0);
        idle(0);
        assertEquals("errorCode is 10001, errorMsg is place id is empty", calls.arg("adFail", 2));
    }
}
