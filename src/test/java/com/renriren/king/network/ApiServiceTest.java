package com.renriren.king.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.bean.LoginBean;
import com.renriren.king.bean.UpdateBean;
import com.renriren.king.config.AppConfig;
import com.renriren.king.utils.GzipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J23: every ApiService call against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ApiService api = HttpClient.getRetrofit().create(ApiService.class);

    private String sign(String extra) {
        return BasePresenter.encryptParams(BasePresenter.getDefaultStringParams(app).append(extra), 1);
    }

    @Test
    public void everyCallIsSignedAndItsReplyDecoded() throws Exception {
        SPUtils.getInstance().clear();
        assertEquals("bad sign", api.commonConfig(sign(""), "2").blockingFirst().getMessage());
        AppConfig.setAuthorization(true);
        InitApp.getInstance().init(true);
        UpdateBean.UpdateInfo update = api.checkAppVersion(BasePresenter.encryptParams(BasePresenter.getStringParams(app), 1), "2")
                .blockingFirst().getUpdateInfo();
        assertEquals(BasePresenter.getAppVersionInt() + 1, update.getVersionCode());
        byte[] apk = new OkHttpClient().newCall(new Request.Builder().url(update.getDownloadUrl()).build()).execute().body().bytes();
        assertEquals("PK", new String(apk, 0, 2));

        LoginBean wx = api.wxLogin(sign("&code=c1"), "2").blockingFirst().getLoginBean();
        assertEquals("wx" + wx.getUserInfoVo().getId(), wx.getUserInfoVo().getOpenid());
        assertEquals(0, wx.getCutOffTime());
        assertTrue(api.visitorLogin(sign(""), "2").blockingFirst().getLoginBean().getUserInfoVo().getNickname().startsWith("游客"));
        assertEquals("", api.bindAliPay(sign("&code=a1"), "2").blockingFirst().getLoginBean().getUserInfoVo().getOpenid());
        assertEquals(3600, api.commonConfig(sign(""), "2").blockingFirst().getConfigBean().getNoticeInterval());
        assertEquals(List.of(4003), api.getRiskConfig(sign(""), "2").blockingFirst().getData().getRiskCodes());
        assertEquals(0, api.adReport(sign("&adId=7"), "2").blockingFirst().getCode());
        assertEquals(3, api.adCloseReport(sign(""), "2").blockingFirst().getCode());

        Map<String, Object> params = BasePresenter.getRequestParams(app);
        params.put("userId", 1L);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(params));
        assertTrue(api.logout(body, 0).blockingFirst().getData());
    }

    /** Android's GZIPInputStream says "unknown format" for plain input, which passes through; the JVM's does not. */
    @Test
    public void gzipOfOtherInputIsNull() {
        assertNull(GzipUtils.decodeGzipString("plain text"));
    }
}
