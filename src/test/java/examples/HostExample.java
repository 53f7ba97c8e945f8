/*
 * Plays the host for the mediation adapters and drives the app's Baidu content feed and a request
 * builder as their callers would. host() installs a listener that logs each event name in events,
 * with the price or error code it carries, and keeps the latest value in last, so a test can take
 * a loaded object from it. Each test loads, shows, clicks and idles the main looper, prints the
 * log and compares the whole sequence. reset, brand and idle are static and are also used by other
 * test classes.
 */
package examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomEvents;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.efs.sdk.base.core.util.a.c;
import com.efs.sdk.base.core.util.a.d;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpEnv;
import com.vallaria.ad.ads.adapter.vivo.VivoAdapterConfig;
import com.vallaria.ad.ads.adapter.vivo.VivoFullVideoNewAdapter;
import com.vallaria.ad.ads.adapter.vivo.VivoInterstitialNewAdapter;
import com.vallaria.ad.ads.adapter.vivo.VivoNativeAdapter;
import com.vallaria.ad.ads.adapter.vivo.VivoRewardAdapter;
import com.vallaria.ad.ads.adapter.vivo.VivoSplashAdapter;
import com.vallaria.ad.ads.adapter.xiaomi.AdapterConfig;
import com.vallaria.ad.ads.adapter.xiaomi.RewardAdapter;
import com.vallaria.ad.baidu.BaiduCPUAdCallback;
import com.vallaria.ad.baidu.BaiduNativeCPUAd;
import com.vallaria.ad.utils.BaiduSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for the parts that a host loads: the mediation host creates an adapter,
 * gives it its listener and bidding type, loads, shows and reads the events; the app's content
 * feed and request builder are driven as their callers would. Each method prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The ordered event log; each test compares it in full at the end.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Value of the latest event, such as the native ad list that vivoAds reads after its feed
     * load.
     */
    Object last;
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The host's listener: each event by name, with the price or error code it carries. */
    <T extends GMCustomEvents> T host(T part) {
        part.setHostListener((name, value) -> {
            last = value;
            // A Double gives "name=price" and an error gives "name=code": a price of 100.0 logs
            // "loadSuccess=100.0" and code 40000 logs "loadFail=40000"; any other value logs the
            // name alone.
            events.add(value instanceof Double ? name + "=" + value
                    : value instanceof GMCustomAdError ? name + "=" + ((GMCustomAdError) value).getCode() : name);
        });
        return part;
    }

    /** A fresh start for a class's static state (one JVM runs every test). */
    public static void reset(Class<?> type) throws Exception {
        // Only static fields that are not final and not String are touched. A boolean becomes
        // false, a field declared exactly as List gets a new ArrayList, and anything else becomes
        // null; setAccessible reaches private fields.
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() != String.class) {
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? false : f.getType() == List.class ? new ArrayList<>() : null);
            }
        }
    }

    public static void brand(String brand) throws Exception {
        // RomUtils keeps its ROM details in static fields, so they are cleared first; otherwise a
        // later brand check would still read the old brand.
        reset(RomUtils.class);
        ShadowBuild.setManufacturer(brand);
        ShadowBuild.setBrand(brand);
    }

    public static void idle(long ms) {
        // 0 runs only tasks that are already due; the vivo test passes 3000 or 4000 to let shows
        // and videos run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the full-screen placeholder that an ad put over the activity. */
    void clickAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    void print(String job) {
        System.out.println(job + ": " + events);
    }

    <T extends GMCustomBaseAdapter> T clientBidding(T adapter) {
        // Bidding type is set after host, so the listener is already in place before any load;
        // adapters set up this way log their price with loadSuccess, except the native feed.
        host(adapter).setBiddingType(1);
        return adapter;
    }

    static GMCustomServiceConfig slot(String id) {
        return new GMCustomServiceConfig(id);
    }

    @Test
    public void vivoAds() throws Exception {
        // The first init runs with the brand set to "OPPO" and logs nothing; the reward load made
        // then fails with 40000. After the brand changes to "vivo", the second init logs
        // initSuccess.
        reset(VivoAdapterConfig.class);
        brand("OPPO");
        VivoAdapterConfig config = host(new VivoAdapterConfig());
        config.initializeADN(activity, new GMCustomInitConfig("vivo_app"), null);
        idle(0);
        VivoRewardAdapter reward = clientBidding(new VivoRewardAdapter());
        reward.load(activity, new GMAdSlotRewardVideo(), slot("v_reward"));
        brand("vivo");
        config.initializeADN(activity, new GMCustomInitConfig("vivo_app"), null);
        idle(0);

        VivoSplashAdapter splash = clientBidding(new VivoSplashAdapter());
        splash.load(activity, new GMAdSlotSplash(), slot("v_splash"));
        idle(0);
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        // The splash is shown into a container added over the activity; clicking its first child
        // and waiting 3000 ms gives show, click and dismiss.
        splash.showAd(container);
        container.getChildAt(0).performClick();
        idle(3000);

        VivoNativeAdapter feed = clientBidding(new VivoNativeAdapter());
        feed.load(activity, new GMAdSlotNative(300, 0), slot("v_native"));
        idle(0);
        // After the feed load, last holds the list of native ads; the first ad's express view is
        // attached and clicked.
        GMCustomNativeAd ad = ((List<GMCustomNativeAd>) last).get(0);
        container.addView(ad.getExpressView());
        ad.getExpressView().performClick();
        // The feed's loadSuccess logs no price, but the final assertion expects getBiddingPrice to
        // read 100.0.
        feed.receiveBidResult(true, ad.getBiddingPrice(), 0, null);

        VivoInterstitialNewAdapter interstitial = clientBidding(new VivoInterstitialNewAdapter());
        interstitial.load(activity, new GMAdSlotInterstitial(), slot("v_inter"));
        idle(0);
        interstitial.showAd(activity);
        // Interstitial, full video and reward each cover the activity with a view that clickAd
        // presses.
        clickAd();
        idle(3000);

        VivoFullVideoNewAdapter fullVideo = clientBidding(new VivoFullVideoNewAdapter());
        fullVideo.load(activity, new GMAdSlotFullVideo(), slot("v_full"));
        idle(0);
        fullVideo.showAd(activity);
        clickAd();
        idle(3000);

        // The same reward adapter whose first load failed now loads and logs its price.
        reward.load(activity, new GMAdSlotRewardVideo(), slot("v_reward"));
        idle(0);
        reward.showAd(activity);
        clickAd();
        idle(4000);
        print("vivo");
        // Init comes second because the failed reward load happened before the successful init.
        assertEquals(List.of("loadFail=40000", "initSuccess",
                "loadSuccess=100.0", "splashAdShow", "splashAdClicked", "splashAdDismiss",
                "loadSuccess", "nativeAdShow", "nativeAdClick",
                "loadSuccess=100.0", "interstitialShow", "interstitialAdClick", "interstitialClosed",
                "loadSuccess=100.0", "adVideoCache", "fullVideoAdShow", "fullVideoAdClick", "fullVideoComplete", "fullVideoAdClosed",
                "loadSuccess=100.0", "adVideoCache", "rewardedAdShow", "rewardClick", "rewardVideoComplete", "rewardVerify",
                "rewardedAdClosed"), events);
        assertEquals(100.0, ad.getBiddingPrice(), 0);
    }

    @Test
    public void xiaomiReward() throws Exception {
        // A load before AdapterConfig.init fails with 40000; after init it loads and runs through
        // to close.
        reset(AdapterConfig.class);
        brand("Xiaomi");
        RewardAdapter adapter = host(new RewardAdapter());
        GMCustomServiceConfig config = new GMCustomServiceConfig("mi_reward_1");
        adapter.load(activity, new GMAdSlotRewardVideo(), config);
        // This listener is not passed through host, so initSuccess is added to the log by hand.
        AdapterConfig.init("mi_app", new AdapterConfig.ISdkInitListener() {
            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onSuccess() {
                events.add("initSuccess");
            }
        });
        idle(0);
        adapter.load(activity, new GMAdSlotRewardVideo(), config);
        idle(0);
        adapter.showAd(activity);
        idle(0);
        clickAd();
        idle(3000);
        brand("vivo");
        // After the brand changes, a load is expected to fail at once with code 0; no idle comes
        // before print.
        adapter.load(activity, new GMAdSlotRewardVideo(), config);
        print("Xiaomi reward");
        assertEquals(List.of("loadFail=40000", "initSuccess", "loadSuccess", "rewardedAdShow", "rewardClick",
                "rewardVideoComplete", "rewardVerify", "rewardedAdClosed", "loadFail=0"), events);
    }

    @Test
    public void baiduContentFeed() throws Exception {
        List<Object> items = new ArrayList<>();
        // The static app id is set before the feed is constructed.
        BaiduNativeCPUAd.APP_ID = "bd_app";
        BaiduNativeCPUAd feed = new BaiduNativeCPUAd(activity);
        feed.setCPUAdListener(new BaiduCPUAdCallback() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                items.addAll(list);
            }

            @Override
            public void onAdError(String msg, int code) {
                items.add("error " + code);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });
        // The first load, after idling, is expected to add 20 items; the second, with first
        // argument 0, adds "error 10000" as item 21 without any idle.
        feed.loadData(2, 1022);
        idle(0);
        feed.loadData(0, 1022);
        // The stored outerId is expected to be 16 characters long and unchanged after a second
        // BaiduNativeCPUAd is built.
        String outerId = BaiduSPUtils.getInstance().init(activity).getString("outerId");
        new BaiduNativeCPUAd(activity);
        System.out.println("Baidu feed: " + items);
        assertEquals(21, items.size());
        assertEquals("error 10000", items.get(20));
        assertEquals(16, outerId.length());
        assertEquals(outerId, BaiduSPUtils.getInstance().getString("outerId"));
    }

    @Test
    public void requestBuilder() {
        AbsHttpListener own = new AbsHttpListener() { };
        AbsHttpListener global = new AbsHttpListener() { };
        // The shared HttpEnv listener list holds global only while the request is built, so later
        // tests do not see it; the last assertion expects global after own in request.b.
        HttpEnv.getInstance().getHttpListenerList().add(global);
        Map<String, String> params = Map.of("event", "start");
        c request = new d("http://127.0.0.1:8080/log").a(params).a("token", "t1").a(own).a();
        HttpEnv.getInstance().getHttpListenerList().remove(global);
        System.out.println("request: " + request.a.a + " " + request.a.b + " " + request.a.f + " " + request.b.size() + " listeners");
        assertEquals("http://127.0.0.1:8080/log", request.a.a);
        // assertSame requires the very map passed in, not a copy.
        assertSame(params, request.a.b);
        assertEquals(Map.of("token", "t1"), request.a.f);
        assertEquals(List.of(own, global), request.b);
    }
}
