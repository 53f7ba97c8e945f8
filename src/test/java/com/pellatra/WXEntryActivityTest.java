/*
 * Drives WeChat's login reply into each of four WXEntryActivity classes under the parameterized
 * Robolectric runner, so every test runs once per class. reply builds an auth response, sends it
 * through the WeChat SDK as if it came from WeChat, and captures the intent the SDK starts; answer
 * then launches the activity with that intent. setUp clears stored values and switches the Rx I/O
 * and main schedulers to trampoline so the login chain finishes before the assertions, and
 * tearDown restores them. The tests then read utilcode's stored values, the HRxBus post and the
 * next started activity.
 */
package com.pellatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.activity.TipExitAppActivity;
import com.renriren.king.config.AppConfig;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** WeChat login from WeChat's reply on, for each of the four WXEntryActivity. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Class<? extends Activity> type;

    public WXEntryActivityTest(Class<? extends Activity> type) {
        this.type = type;
    }

    /**
     * The name "{0}" labels each run with its activity class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> types() {
        return Arrays.asList(new Object[][]{{com.pellatra.farmhouse.wxapi.WXEntryActivity.class},
                {com.pellatra.flowerfarm.wxapi.WXEntryActivity.class}, {com.pellatra.richfarm.wxapi.WXEntryActivity.class},
                {com.pellatra.xftysh.wxapi.WXEntryActivity.class}});
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        SPUtils.getInstance().clear();
        AppConfig.setAuthorization(true);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** WeChat's auth reply, sent through the SDK as WeChat sends it to the app built under the activity's package. */
    private Intent reply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // WeChat addresses its reply by package: com.pellatra.farmhouse.wxapi gives
        // com.pellatra.farmhouse, whose wxapi.WXEntryActivity the SDK then starts, as the check
        // below confirms.
        args.targetPkgName = type.getPackage().getName().replace(".wxapi", "");
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The sending context reports WeChat's package name, so the reply carries WeChat as its
        // sender.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records the activity the SDK started instead of launching it, and reading it
        // here also takes it off the queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return new Intent(intent);
    }

    private Activity answer(int errCode, String code) {
        // setup runs the activity through create, start and resume, where the reply is handled.
        return Robolectric.buildActivity(type, reply(errCode, code)).setup().get();
    }

    @Test
    public void codeLogsTheUserIn() {
        // Subscribed before the reply is sent, so the user-info post is caught.
        TestObserver<String> posted = HRxBus.getInstance().toObservable("userInfo", String.class).test();
        // The code "c1" completes a login, and the screen closes itself.
        assertTrue(answer(ErrCode.ERR_OK, "c1").isFinishing());
        String uid = SPUtils.getInstance().getString("uid");
        posted.assertValue(uid);
        assertEquals("用户" + uid, SPUtils.getInstance().getString("nickName"));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        // The stored user JSON carries an openid made of "wx" followed by the uid.
        assertTrue(SPUtils.getInstance().getString("userInfo").contains("\"openid\":\"wx" + uid));
    }

    @Test
    public void otherRepliesCloseAndStoreNothing() {
        // An OK reply with no code is among the replies that store nothing.
        for (int errCode : new int[]{ErrCode.ERR_OK, ErrCode.ERR_USER_CANCEL, ErrCode.ERR_AUTH_DENIED, ErrCode.ERR_UNSUPPORT}) {
            assertTrue(answer(errCode, null).isFinishing());
        }
        assertEquals("", SPUtils.getInstance().getString("uid"));
        // reply already consumed each intent the SDK started, so anything left would have come
        // from the entry activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReusedScreenHandlesTheNewReply() {
        // The first reply (a cancel) and the second (an OK with code "c2") reach the same
        // instance, the second through newIntent; a stored uid shows the second one was handled.
        Robolectric.buildActivity(type, reply(ErrCode.ERR_USER_CANCEL, null)).setup().newIntent(reply(ErrCode.ERR_OK, "c2"));
        assertFalse(SPUtils.getInstance().getString("uid").isEmpty());
    }

    @Test
    public void riskyReplyOpensTheRiskScreen() {
        // The code "risk-1" gets an answer that sends the app to TipExitAppActivity with its tips
        // text instead of logging in.
        answer(ErrCode.ERR_OK, "risk-1");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TipExitAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("tips").contains("解除时间"));
        assertEquals("", SPUtils.getInstance().getString("uid"));
    }
}
