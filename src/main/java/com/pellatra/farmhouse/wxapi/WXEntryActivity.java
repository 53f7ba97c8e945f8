/*
 * Handles WeChat SDK callbacks for a login authorization and turns the returned code into a server
 * login. handleWxIntent creates and registers the shared InitApp.sIWXAPI if it is still null, then
 * passes the launch intent to it, which calls back onReq or onResp on this activity. If the SDK
 * rejects the intent, the activity closes. onResp reports the auth outcome through AdReporter and,
 * only for ERR_OK with a non-empty code, calls loginWithCode; it then always finishes.
 * loginWithCode sends the code through NativeLib.e and wxLogin on an io thread, and
 * onLoginResponse or onLoginError report the outcome on the main thread.
 */
package com.pellatra.farmhouse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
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
        // Runs when an existing instance is brought to the front instead of a new one being
        // created. The log shows whether the shared sIWXAPI already exists at that point.
        LogUtils.errorWithTag(logTag, "onNewIntent sIWXAPI = " + InitApp.sIWXAPI);
        handleWxIntent();
    }

    private void handleWxIntent() {
        try {
            // sIWXAPI is a static field on InitApp that other code shares. It is created and
            // registered here only when nothing has done so yet, so a launch that arrives before
            // the app sets it up still gets a handler. The true argument asks the SDK to check the
            // signature.
            if (InitApp.sIWXAPI == null) {
                InitApp.sIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                InitApp.sIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
            }
            // The start event is sent on every pass, including passes from onNewIntent, before the
            // SDK decides whether the intent belongs to it.
            AdReporter.reportEvent("report_login_wechat_start");
            // The wx_token_key extra is put on the intent before handleIntent reads it.
            // handleIntent returns false for an intent it does not recognise; otherwise it
            // dispatches to this activity as the handler.
            boolean isHandleIntent = InitApp.sIWXAPI.handleIntent(getIntent().putExtra("wx_token_key", "com.tencent.mm.openapi.token"), WXEntryActivity.this);
            LogUtils.errorWithTag(logTag, "isHandleIntent = " + isHandleIntent);
            // No onResp will follow a rejected intent, so without this call the empty screen would
            // stay open.
            if (!isHandleIntent) {
                finish();
            }
        } catch (Exception e) {
            // A failure here is only logged. The activity is not finished on this path.
            LogUtils.errorWithTag(logTag, "Exception " + e);
        }

    }

    @Override
    public void onReq(BaseReq req) {
        // 微信请求
        LogUtils.errorWithTag(logTag, "onReq  req = " + req);

        // Requests coming from WeChat are only logged. No case starts work or closes the activity.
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
        LogUtils.errorWithTag(logTag, "onResp  resp = " + resp);

        // Only auth responses are handled. Any other response type is just logged and leaves the
        // activity open.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            // One map feeds the single report each response sends. Every branch sets isSuccess,
            // and failure branches also set errorMsg.
            Map<String, String> hashMap = new HashMap<>();
            // Example: a user who backs out of the auth page yields ERR_USER_CANCEL. The report
            // then carries isSuccess=false with the cancel message, no login starts, and the
            // activity finishes below.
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
                        LogUtils.errorWithTag(logTag, "sendResp errCode =  " + sendResp.errCode);
                        String code = sendResp.code;
                        // isEmpty is true for both null and "", so either one is reported as a
                        // failure and no server request is made.
                        if (!TextUtils.isEmpty(code)) {
                            // This success covers only the auth step and is reported before the
                            // server call starts. The server's own result goes out later under
                            // report_login_result.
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
                    // Catches every code not listed above and reports it with one generic message.
                    LogUtils.errorWithTag(logTag, "ERROR_CODE_UN_KNOW");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "发送返回");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
            }
            // Runs for every auth response, success included. On success the activity closes while
            // the wxLogin request is still running, so its handlers run after finish through the
            // captured activity reference.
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
        // The start event goes out first, before the parameters are built or the request is sent.
        AdReporter.reportEventWithParams("report_login_start", loginStart);
        StringBuilder urlParams = BasePresenter.getDefaultStringParams(InitApp.getAppContext());
        // The code is added raw, without URL encoding, as one more pair. Example: default params
        // "a=1" become "a=1&code=XYZ".
        urlParams.append("&").append("code").append("=").append(code);
        // replace masks every occurrence of the code text, so a default parameter that happens to
        // contain the same characters is masked as well.
        LogUtils.debug(logTag, "urlParams = " + urlParams.toString().replace(code, "***"));
        // The whole parameter string, code included, goes to NativeLib.e with the argument 1. Only
        // the returned ekey is sent to the server.
        String ekey = NativeLib.e(getApplicationContext(), urlParams.toString(), 1);
        // The instance is held in a local so the lambdas can call the private handlers on it.
        WXEntryActivity activity = this;
        // wxLogin gets ekey and the fixed value "2". The call runs on the io scheduler, and both
        // handlers are moved back to the main thread.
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
        // A null response, or a response whose login bean is null, is reported as a failure.
        if (response != null) {
            LoginBean wxLoginBean = response.getLoginBean();
            LogUtils.errorWithTag(logTag, "getWxUserinfo wxLoginBean = " + wxLoginBean);
            if (wxLoginBean != null) {

                // checkRisk gets the response code and the bean's cutoff time. When it returns
                // true, the method returns before any user field reaches SPUtils and before
                // AntiFraudManager.init runs.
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

                // Missing user info is reported as a failure, and then nothing reaches SPUtils or
                // the bus.
                UserInfoBean userInfoVo = wxLoginBean.getUserInfoVo();
                if (userInfoVo != null) {
                    String uid = userInfoVo.getId();

                    // The whole user object is put in SPUtils as JSON (GsonUtils.toJson) under
                    // the key userInfo. The next three keys each get a single field.
                    SPUtils.getInstance().put("userInfo" , GsonUtils.toJson(userInfoVo));
                    SPUtils.getInstance().put("nickName" , userInfoVo.getNickname());
                    SPUtils.getInstance().put("uid" , uid);
                    SPUtils.getInstance().put("token" , userInfoVo.getToken());

                    // The uid is posted on HRxBus only after the four SPUtils puts above have
                    // run.
                    HRxBus.getInstance().post("userInfo"  ,uid);
                    // Reached only after the risk check has passed and user info is present. The
                    // second argument is null here.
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
        LogUtils.errorWithThrowable(logTag, "getWxUserinfo throwable = " + throwable, throwable);
        Map<String, String> mapResult = new HashMap<>();
        // A Throwable's toString gives its class name and message, so network and parsing failures
        // share this one field.
        mapResult.put("errorMsg", throwable.toString());
        mapResult.put("isSuccess", String.valueOf(false));
        mapResult.put("loginType", "微信");
        AdReporter.reportEventWithParams("report_login_result" , mapResult);
    }

    @Override
    public void finish() {
        // super.finish runs before the log call. Each close, whether from onResp or from a
        // rejected intent, therefore leaves one log line after the finish request.
        super.finish();
        LogUtils.errorWithTag(logTag, "finish ");
    }
}
