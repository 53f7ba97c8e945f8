/*
 * Checks that ConfigUtils.setCommonConfig reads the notice settings from a commonConfig reply and
 * switches them off when the reply cannot be unpacked. The reply helper builds such replies and is
 * shared with the notification tests.
 */
package com.renriren.king.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.bean.GameCommonConfigResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    /** A commonConfig reply as the server sends it: JSON, NativeLib-encoded, gzipped. */
    public static GameCommonConfigResp reply(String json) throws Exception {
        // The JSON goes through NativeLib.e and is then gzipped. The gzip bytes travel as an
        // ISO-8859-1 string, which maps each byte to exactly one char, so they survive the trip
        // through JSON.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(NativeLib.e(null, json, 1).getBytes());
        }
        return GsonUtils.fromJson("{\"code\":0,\"result\":" + GsonUtils.toJson(out.toString("ISO-8859-1")) + "}",
                GameCommonConfigResp.class);
    }

    @Test
    public void replySetsNoticeConfigAndBadReplyClosesIt() throws Exception {
        ConfigUtils config = ConfigUtils.getInstance();
        // Seconds become milliseconds: 30 gives 30,000 and 3600 gives 3,600,000.
        config.setCommonConfig(reply("{\"openNotice\":true,\"noticeDelayTime\":30,\"noticeInterval\":3600}"));
        assertTrue(config.isNoticeOpen());
        assertEquals(30_000, config.getNoticeDelayTime());
        assertEquals(3_600_000, config.getNoticeInterval());

        // "not gzip" cannot be unpacked; all three settings are expected to drop to off and 0, not
        // keep the values of the previous reply.
        config.setCommonConfig(GsonUtils.fromJson("{\"result\":\"not gzip\"}", GameCommonConfigResp.class));
        assertFalse(config.isNoticeOpen());
        assertEquals(0, config.getNoticeDelayTime());
        assertEquals(0, config.getNoticeInterval());
    }
}
