/*
 * Checks the common request parameters and the device values behind them in BasePresenter. The
 * reset runs both before and after each test. It clears stored preferences and the static IMEI and
 * version caches, which would otherwise carry over between tests. No device values are returned
 * until consent is set with AppConfig.setAuthorization.
 */
package com.renriren.king.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        SPUtils.getInstance().clear();
        ReflectionHelpers.setStaticField(BasePresenter.class, "cachedImei", null);
        ReflectionHelpers.setStaticField(BasePresenter.class, "imeiFetchTime", 0L);
        ReflectionHelpers.setStaticField(BasePresenter.class, "cachedVersionCode", 0);
    }

    @Test
    public void commonParamsOnlyAfterConsent() {
        assertEquals("", BasePresenter.getDefaultStringParams(app).toString());
        AppConfig.setAuthorization(true);
        String params = BasePresenter.getDefaultStringParams(app).toString();
        // The params read as a query string that starts with imei= and has the package name
        // between & separators.
        assertTrue(params, params.startsWith("imei=") && params.contains("&packageName=" + app.getPackageName() + "&"));
    }

    @Test
    public void imeiIsReadAfterConsentNotRetriedForTenMinutesAndOneValueBlanked() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertNull(BasePresenter.getImei(app));
        AppConfig.setAuthorization(true);
        // With consent but no device id, the IMEI is empty rather than null.
        assertEquals("", BasePresenter.getImei(app));
        shadowOf(tm).setDeviceId("866402030341888");
        // The device id is now set, but the earlier empty read is still cached, so getImei returns
        // ""; fetchImei reads the device directly.
        assertEquals("", BasePresenter.getImei(app));
        assertEquals("866402030341888", BasePresenter.fetchImei(app));
        assertTrue(BasePresenter.getDefaultStringParams(app).toString().startsWith("imei=&"));
    }

    @Test
    public void versionCodeAboveHundredMillionLosesTwoDigits() {
        // 123456789 has nine digits; getAppVersionInt returns 1234567, dropping the last two.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(123456789);
        assertEquals(1234567, BasePresenter.getAppVersionInt());
    }
}
