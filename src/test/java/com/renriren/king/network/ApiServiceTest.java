/*
 * Builds a real ApiService from HttpClient's Retrofit and checks the encrypted default params and
 * one decoded reply. sign encrypts the default params in mode 1, and NativeLib.d in the same mode
 * turns them back into the plain query string for inspection.
 */
package com.renriren.king.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.config.AppConfig;
import com.renriren.king.smantifraud.SmAntiFraudManager;
import com.renriren.king.tongdun.TongDunManager;
import com.renriren.king.utils.GzipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The params that an ApiService call signs, and its reply decoded into the bean. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ApiService api = HttpClient.getRetrofit().create(ApiService.class);

    private String sign() {
        return BasePresenter.encryptParams(BasePresenter.getDefaultStringParams(app), 1);
    }

    @Test
    public void deviceParamsAreSignedOnlyAfterConsentAndTheReplyIsDecoded() {
        SPUtils.getInstance().clear();
        // Before consent the default params are empty, and their round trip stays empty.
        assertEquals("", NativeLib.d(app, sign(), 1));
        AppConfig.setAuthorization(true);
        InitApp.getInstance().init(true);
        // After consent and init, the params must carry the same blackBox and smDeviceId that the
        // two managers report, each between & separators.
        String params = NativeLib.d(app, sign(), 1);
        assertTrue(params, params.contains("&blackBox=" + TongDunManager.getBlackBox() + "&")
                && params.contains("&smDeviceId=" + SmAntiFraudManager.getDeviceId() + "&"));
        // blockingFirst waits on the Observable, so the reply is decoded into the bean before the
        // assertion reads it.
        assertTrue(api.commonConfig(sign(), "2").blockingFirst().getConfigBean().isOpenNotice());
    }

    /** Android's GZIPInputStream says "unknown format" for plain input, which passes through; the JVM's does not. */
    @Test
    public void gzipOfOtherInputIsNull() {
        assertNull(GzipUtils.decodeGzipString("plain text"));
    }
}
