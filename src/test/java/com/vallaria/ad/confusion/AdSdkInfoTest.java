/*
 * Checks how AdSdkInfo starts the ad SDKs: through InitApp.init, through init with a set of SDKs
 * to hold back, and with ad sources read from the GreenDao database ahead of the asset. The third
 * argument of init receives a map whose init_time_ keys name the SDKs started, and times collects
 * it. The singleton is cleared by reflection before each test, so one test's has-flags cannot leak
 * into the next.
 */
package com.vallaria.ad.confusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renriren.king.InitApp;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.utils.GreenDaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import examples.HostExample;

@RunWith(RobolectricTestRunner.class)
public class AdSdkInfoTest {
    private final InitApp app = (InitApp) RuntimeEnvironment.getApplication();
    private final Map<String, Long> times = new HashMap<>();

    @Before
    public void freshAdSdkInfo() {
        // Clearing the static instance makes getInstance build a new AdSdkInfo with every flag
        // unset.
        ReflectionHelpers.setStaticField(AdSdkInfo.class, "instance", null);
    }

    @Test
    public void initAppStartsEveryConfiguredSdk() throws Exception {
        HostExample.brand("vivo");
        app.init(true);
        // Runs the init work posted to the main looper before the flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        AdSdkInfo info = AdSdkInfo.getInstance();
        assertTrue(info.isHasAd());
        assertTrue(info.isHasBaidu() && info.isHasTencent() && info.isHasTouTiao() && info.isHasYoyoPlat());
        assertTrue(info.isHasGroMore() && info.isHasMbridge() && info.isHasVivo() && info.isHasOppo() && info.isHasXiaomi());
    }

    @Test
    public void disabledPangleAndGroMoreStartLater() {
        AdSdkInfo info = AdSdkInfo.getInstance();
        // TOU_TIAO and GRO_MORE are held back: their init_time_pangle and init_time_gm keys and
        // flags stay absent until initToutiaoIfNeed and initGroMoreIfNeed are called.
        info.init(app, new HashSet<>(Arrays.asList(AdSdkInfo.TOU_TIAO, AdSdkInfo.GRO_MORE)), times::putAll);
        assertTrue(times.containsKey("init_time_oppo") && times.containsKey("init_time_baidu"));
        assertFalse(times.containsKey("init_time_pangle") || times.containsKey("init_time_gm"));
        assertFalse(info.isHasTouTiao() || info.isHasGroMore());
        info.initToutiaoIfNeed(app);
        info.initGroMoreIfNeed(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isHasTouTiao() && info.isHasGroMore());
    }

    @Test
    public void sourcesInTheDatabaseComeBeforeTheAsset() {
        // No InitApp.init runs in this test, so the application is set directly before the
        // database is opened.
        AdSdkInfo.sApplication = app;
        GreenDaoManager.getInstance().getDaoSession().getAdSourceConfigListBeanDao()
                .insert(new AdSourceConfigListBean(null, AdSdkInfo.OPPO, "oppo_db"));
        // With a database row present, only init_time_oppo is expected, so the database list
        // replaces the asset list rather than adding to it.
        AdSdkInfo.getInstance().init(app, null, times::putAll);
        assertEquals("[init_time_oppo]", times.keySet().toString());
    }
}
