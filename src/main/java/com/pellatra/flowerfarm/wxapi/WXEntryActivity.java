/*
 * Carries out the WeChat login hand-off for this package, using its own R layout. It shares
 * InitApp.sIWXAPI and the login flow with the rest of the app. Intents go through the shared API
 * object, which calls onReq or onResp. An auth response is reported and, if it holds a code,
 * becomes a wxLogin request. The reply is checked by AntiFraudManager before the user fields are
 * passed on, and every outcome is reported through AdReporter.
 */
package com.pellatra.flowerfarm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.network.HttpClient;
import com.renriren.king.network.ApiService;
import com.renriren.king.antifraud.AntiFraudManager;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.bean.LoginBean;
import com.renriren.king.bean.LoginResp;
import com.renriren.king.bean.UserInfoBean;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.AdReporter;
import com.dollkey.hdownload.util.HRxBus;
import com.pellatra.flowerfarm.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Per-instance tag shared by every log call in this activity.
     */
    private String logTag = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wx_contair);
        handleWxIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Called when this instance is reused for a later launch. Logging sIWXAPI shows whether
        // creation will be skipped this time.
        LogUtils.errorWithTag(logTag, "onNewIntent sIWXAPI = " + InitApp.sIWXAPI);
        handleWxIntent();
    }

    private void handleWxIntent() {
        try {
            // The API object is built and registered only when InitApp has not set it yet. Later
            // passes reuse the same static instance.
            if (InitApp.sIWXAPI == null) {
                InitApp.sIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                InitApp.sIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
            }
            // Sent each time an intent is handled, including repeats from onNewIntent, whether or
            // not the SDK accepts the intent.
            AdReporter.reportEvent("report_login_wechat_start");
            // handleIntent is given this activity as the event handler. It returns false when the
            // intent carries nothing the SDK understands.
            boolean isHandleIntent = InitApp.sIWXAPI.handleIntent(getIntent().putExtra("wx_token_key", "com.tencent.mm.openapi.token"), WXEntryActivity.this);
            LogUtils.errorWithTag(logTag, "isHandleIntent = " + isHandleIntent);
            // A rejected intent gets no callback that would close the screen, so the activity
            // closes itself here.
            if (!isHandleIntent) {
                finish();
            }
        } catch(Exception e){
            // Exceptions are caught and logged only. The screen stays open when one occurs.
            LogUtils.errorWithTag(logTag, "Exception "+e);
        }

    }

    @Override
    public void onReq(BaseReq req) {
        // 微信请求
        LogUtils.errorWithTag(logTag, "onReq  req = "+req);

        // Neither request type triggers any work. Both are only logged, and the activity is left
        // as it is.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                LogUtils.errorWithTag(logTag, "COMMAND_GETMESSAGE_FROM_WX ");

                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                LogUtils.errorWithTag(logTag, "COMMAND_SHOWMESSAGE_FROM_WX ");
                break;
            default:
                break;
        }
    }

    /**
     * @param resp -2:发送取消 -4:发送被拒绝 -5:微信不支持
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.errorWithTag(logTag, "onResp  resp = "+resp);

        // Non-auth responses skip all reporting and do not finish the activity.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            // Reused by whichever branch runs; only one report_login_wechat_result event is sent
            // per response.
            Map<String, String> hashMap = new HashMap<>();
            // Example: the user refuses authorization and errCode is ERR_AUTH_DENIED.
            // isSuccess=false and the denial message are reported, no login runs, and finish
            // follows.
            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LogUtils.errorWithTag(logTag, "ERR_USER_CANCEL");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "发送取消");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    LogUtils.errorWithTag(logTag, "ERR_AUTH_DENIED");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "发送被拒绝");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    LogUtils.errorWithTag(logTag, "ERR_UN_SUPPORT");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "不支持");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    LogUtils.errorWithTag(logTag, "ERR_OK");
                    if (sendResp != null) {
                        // the auth code is a credential, so it is not logged
                        LogUtils.errorWithTag(logTag, "sendResp errCode =  "+ sendResp.errCode);
                        String code = sendResp.code;
                        // A null or empty code is treated as a failed auth and sent with its own
                        // errorMsg.
                        if (!TextUtils.isEmpty(code)) {
                            // This reports only the auth step. The server login outcome is sent
                            // later as a separate event.
                            hashMap.put("isSuccess", String.valueOf(true));
                            AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                            loginWithCode(code);
                        } else {
                            hashMap.put("isSuccess", String.valueOf(false));
                            hashMap.put("errorMsg", "code is null");
                            AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                        }

                    } else {
                        hashMap.put("isSuccess", String.valueOf(false));
                        hashMap.put("errorMsg", "sendResp is null");
                        AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    }
                    break;
                default:
                    // Covers any errCode not matched above and uses a single fallback message.
                    LogUtils.errorWithTag(logTag, "ERROR_CODE_UN_KNOW");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "发送返回");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
            }
            // Reached for every auth response. After a successful code, the activity closes while
            // the server request it started is still pending.
            finish();
        }
    }

    /**
     * 调服务器登录接口
     *
     * @param code 登录code
     */
    private void loginWithCode(String code) {
        Map<String, String> loginStart = new HashMap<>();
        loginStart.put("loginType", "微信");
        // report_login_start marks the start of the server step and goes out before any parameters
        // are built.
        AdReporter.reportEventWithParams("report_login_start", loginStart);
        StringBuilder urlParams = BasePresenter.getDefaultStringParams(InitApp.getAppContext());
        // Adds "&code=" plus the unencoded code to the default parameter string. Example: "a=1"
        // becomes "a=1&code=XYZ".
        urlParams.append("&").append("code").append("=").append(code);
        // Every match of the code text is masked, including any match inside the default
        // parameters.
        LogUtils.debug(logTag, "urlParams = "+urlParams.toString().replace(code, "***"));
        // NativeLib.e receives the complete string with the argument 1. Its result, ekey, is the
        // only parameter value sent to the server.
        String ekey = NativeLib.e(getApplicationContext(), urlParams.toString(), 1);
        // Captured so the lambdas below can reach this instance's private handlers.
        WXEntryActivity activity = this;
        // The fixed "2" goes with ekey. Work runs on Schedulers.io(), and results return to the
        // main thread for the handlers.
        HttpClient.getRetrofit().create(ApiService.class).wxLogin(ekey, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> activity.onLoginResponse(resp), e -> activity.onLoginError(e));
    }

    /**
     * 调服务器登录返回
     *
     * @param response response
     */
    private void onLoginResponse(LoginResp response) throws Exception {
        // A null response, or one with a null login bean, produces a failure report.
        if (response != null) {
            LoginBean wxLoginBean = response.getLoginBean();
            LogUtils.errorWithTag(logTag, "getWxUserinfo wxLoginBean = "+wxLoginBean);
            if (wxLoginBean != null) {

                // A true result from checkRisk ends the method after one failure report. User
                // fields, the bus post and AntiFraudManager.init are all skipped.
                boolean isBlackPhone = AntiFraudManager.getInstance().checkRisk(response.getCode(), wxLoginBean.getCutOffTime());
                if (isBlackPhone) {
                    LogUtils.errorWithTag(logTag, "getWxUserinfo 展示风控弹框");
                    Map<String, String> mapResult = new HashMap<>();
                    mapResult.put("errorMsg", "被风控");
                    mapResult.put("isSuccess", String.valueOf(false));
                    mapResult.put("loginType", "微信");
                    AdReporter.reportEventWithParams("report_login_result" , mapResult);
                    return;
                }

                // Without user info, a failure is reported and nothing is passed on.
                UserInfoBean userInfoVo = wxLoginBean.getUserInfoVo();
                if (userInfoVo != null) {
                    String uid = userInfoVo.getId();

                    // The user object goes in as JSON (GsonUtils.toJson) under userInfo.
                    // nickName, uid and token are passed as single values.
                    SPUtils.getInstance().put("userInfo" , GsonUtils.toJson(userInfoVo));
                    SPUtils.getInstance().put("nickName" , userInfoVo.getNickname());
                    SPUtils.getInstance().put("uid" , uid);
                    SPUtils.getInstance().put("token" , userInfoVo.getToken());

                    // Posted only after the four SPUtils puts have completed.
                    HRxBus.getInstance().post("userInfo", uid);
                    // Runs only for a user who passed the risk check and has user info. The second
                    // argument is null.
                    AntiFraudManager.getInstance().init(InitApp.getAppContext(), null);
                    Map<String, String> mapResultSuccess = new HashMap<>();
                    mapResultSuccess.put("isSuccess", String.valueOf(true));
                    mapResultSuccess.put("loginType", "微信");
                    AdReporter.reportEventWithParams("report_login_result" , mapResultSuccess);
                } else {
                    Map<String, String> mapResult = new HashMap<>();
                    mapResult.put("isSuccess", String.valueOf(false));
                    mapResult.put("errorMsg", "userInfoVo is  null");
                    mapResult.put("loginType", "微信");
                    AdReporter.reportEventWithParams("report_login_result" , mapResult);
                }

            } else {
                Map<String, String> mapResult = new HashMap<>();
                mapResult.put("isSuccess", String.valueOf(false));
                mapResult.put("errorMsg", "loginBean is null");
                mapResult.put("loginType", "微信");
                AdReporter.reportEventWithParams("report_login_result", mapResult);
            }
        } else {
            LogUtils.errorWithTag(logTag, "getWxUserinfo response is null");
            Map<String, String> mapResult = new HashMap<>();
            mapResult.put("errorMsg", "response is null");
            mapResult.put("isSuccess", String.valueOf(false));
            mapResult.put("loginType", "微信");
            AdReporter.reportEventWithParams("report_login_result" , mapResult);
        }
    }

    /**
     * 调服务器登录返回
     *
     * @param throwable throwable
     */
    private void onLoginError(Throwable throwable) throws Exception {
        // The failure's own stack is logged.
        LogUtils.errorWithThrowable(logTag, "getWxUserinfo throwable = "+throwable, throwable);
        Map<String, String> mapResult = new HashMap<>();
        // toString combines the exception's class name and message, so all failure kinds fill the
        // same errorMsg field.
        mapResult.put("errorMsg", throwable.toString());
        mapResult.put("isSuccess", String.valueOf(false));
        mapResult.put("loginType", "微信");
        AdReporter.reportEventWithParams("report_login_result" , mapResult);
    }

    @Override
    public void finish() {
        // Logging follows the call to super, so every close, from any path, is logged after finish
        // has been requested.
        super.finish();
        LogUtils.errorWithTag(logTag, "finish ");
    }
}
