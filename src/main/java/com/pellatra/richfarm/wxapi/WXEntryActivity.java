/*
 * Receives the result of a WeChat SDK authorization request, exchanges the returned login code for
 * a server login, and stores the signed-in user's details in SPUtils preferences. onCreate and
 * onNewIntent both go through initWxApi, which creates the app-wide InitApp.sIWXAPI the first time
 * and hands it the current intent, so the SDK can call back onReq or onResp on this activity.
 * onResp reports the authorization outcome and closes the activity; on success with a non-empty
 * code it first starts loginWithCode, whose reply is delivered on the main thread to
 * handleLoginResp or handleLoginError. Each branch of the SendAuth handling and of the two login
 * handlers reports an AdReporter event carrying an isSuccess flag.
 */
package com.pellatra.richfarm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.network.ApiService;
import com.renriren.king.network.HttpClient;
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

/**
 * Serves as the IWXAPIEventHandler passed to handleIntent, so whatever request or response the SDK
 * reads from the intent arrives in onReq or onResp.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initWxApi, which may finish the activity straight away when the
        // intent is not handled.
        setContentView(R.layout.fragment_wx_contair);
        initWxApi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initWxApi reads getIntent(), so the new intent must replace the old one first; otherwise
        // the intent from the first launch would be handled again.
        setIntent(intent);
        LogUtils.errorWithTag(TAG, "onNewIntent sIWXAPI = " + InitApp.sIWXAPI);
        initWxApi();
    }

    private void initWxApi() {
        try {
            // The API handle lives in InitApp and is shared; it is created and registered only
            // when still null, and later launches reuse it without calling registerApp again.
            if (InitApp.sIWXAPI == null) {
                InitApp.sIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                InitApp.sIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
            }

            // The start event is sent on every call, so a relaunch through onNewIntent reports it
            // a second time.
            AdReporter.reportEvent("report_login_wechat_start");

            // The extra is written into the activity's own intent before the SDK reads it. When
            // handleIntent returns false, no callback is expected, so the activity closes instead
            // of staying open and empty.
            boolean isHandleIntent = InitApp.sIWXAPI.handleIntent(getIntent().putExtra("wx_token_key", "com.tencent.mm.openapi.token"), this);
            LogUtils.errorWithTag(TAG, "isHandleIntent = " + isHandleIntent);
            if (!isHandleIntent) {
                finish();
            }
        } catch (Exception e) {
            // Any exception from creating the API or handling the intent is only logged, and the
            // activity is then left open.
            LogUtils.errorWithTag(TAG, "Exception " + e);
        }
    }

    /**
     * Requests sent from WeChat are only logged by type; nothing is replied and the activity is
     * not closed here.
     */
    @Override
    public void onReq(BaseReq req) {
        LogUtils.errorWithTag(TAG, "onReq  req = " + req);
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                LogUtils.errorWithTag(TAG, "COMMAND_GETMESSAGE_FROM_WX ");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                LogUtils.errorWithTag(TAG, "COMMAND_SHOWMESSAGE_FROM_WX ");
                break;
            default:
                break;
        }

    }

    /**
     * Only SendAuth.Resp is acted on; any other response type is logged and leaves the activity
     * open.
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.errorWithTag(TAG, "onResp  resp = " + resp);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            // One map is shared by all branches: each puts isSuccess and, on failure, an errorMsg,
            // then reports report_login_wechat_result.
            Map<String, String> hashMap = new HashMap<>();

            // The error code picks the branch, and only ERR_OK with a non-empty code goes on to
            // the server login.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LogUtils.errorWithTag(TAG, "ERR_OK");
                    if (null != sendResp) {
                        LogUtils.errorWithTag(TAG, "sendResp =  state " + sendResp.state);

                        // A null or empty code is reported as a failure and no login request is
                        // made.
                        String wechatLoginCode = sendResp.code;
                        if (!TextUtils.isEmpty(wechatLoginCode)) {
                            hashMap.put("isSuccess", String.valueOf(true));
                            AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                            // loginWithCode only starts the request, so the finish() below runs
                            // before any reply comes back.
                            loginWithCode(wechatLoginCode);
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
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    LogUtils.errorWithTag(TAG, "ERR_AUTH_DENIED");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "发送被拒绝");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LogUtils.errorWithTag(TAG, "ERR_USER_CANCEL");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "发送取消");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    LogUtils.errorWithTag(TAG, "ERR_UN_SUPPORT");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "不支持");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
                // Any error code not listed above lands here with a single generic message.
                default:
                    LogUtils.errorWithTag(TAG, "ERROR_CODE_UN_KNOW");
                    hashMap.put("isSuccess", String.valueOf(false));
                    hashMap.put("errorMsg", "发送返回");
                    AdReporter.reportEventWithParams("report_login_wechat_result", hashMap);
                    break;
            }
            // Every SendAuth response closes the activity, whatever its error code.
            finish();
        }
    }

    /**
     * 获取用户信息
     */

    private void loginWithCode(String code) {
        // Builds the query from BasePresenter's default parameters and appends the code; for
        // example, defaults a=1&b=2 with code xyz become a=1&b=2&code=xyz.
        Map<String, String> loginStart = new HashMap<>();
        loginStart.put("loginType", "微信");
        AdReporter.reportEventWithParams("report_login_start", loginStart);
        StringBuilder urlParams = BasePresenter.getDefaultStringParams(InitApp.getAppContext());
        urlParams.append("&");
        urlParams.append("code");
        urlParams.append("=");
        urlParams.append(code);
        // Only the length is logged, never the content that carries the code.
        LogUtils.debug(TAG, "urlParams length = " + urlParams.length());
        // The joined string passes through NativeLib.e with the argument 1, and only that result
        // is sent to wxLogin, together with the fixed second argument "2".
        String encryptParams = NativeLib.e(getApplicationContext(), urlParams.toString(), 1);
        // The request runs on the io scheduler, and both result handlers run on the main thread.
        HttpClient.getRetrofit()
                .create(ApiService.class)
                .wxLogin(encryptParams, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResp -> handleLoginResp(loginResp), throwable -> handleLoginError(throwable));
    }

    /**
     * Checks the response, then the login bean, then the risk check, then the user info; the first
     * null or a positive risk check stops the chain and reports report_login_result with isSuccess
     * false and a reason.
     */
    private void handleLoginResp(LoginResp loginResp) throws Exception {
        if (loginResp != null) {
            LoginBean wxLoginBean = loginResp.getLoginBean();
            LogUtils.errorWithTag(TAG, "getWxUserinfo wxLoginBean = " + wxLoginBean);
            if (wxLoginBean != null) {
                // checkRisk gets the response code and the bean's cut-off time; when it returns
                // true, nothing about the user is stored.
                boolean isBlackPhone = AntiFraudManager.getInstance().checkRisk(loginResp.getCode(), wxLoginBean.getCutOffTime());
                if (isBlackPhone) {
                    LogUtils.errorWithTag(TAG, "getWxUserinfo 展示风控弹框");
                    Map<String, String> mapResult = new HashMap<>();
                    mapResult.put("errorMsg", "被风控");
                    mapResult.put("isSuccess", String.valueOf(false));
                    mapResult.put("loginType", "微信");
                    AdReporter.reportEventWithParams("report_login_result", mapResult);
                } else {
                    UserInfoBean userInfoBean = wxLoginBean.getUserInfoVo();
                    if (userInfoBean != null) {
                        String uid = userInfoBean.getId();
                        // The full user is saved as JSON, with nickName, uid and token also under
                        // their own keys; these writes happen before the uid is posted on the
                        // userInfo bus topic.
                        SPUtils.getInstance().put("userInfo", GsonUtils.toJson(userInfoBean));
                        SPUtils.getInstance().put("nickName", userInfoBean.getNickname());
                        SPUtils.getInstance().put("uid", uid);
                        SPUtils.getInstance().put("token", userInfoBean.getToken());
                        HRxBus.getInstance().post("userInfo", uid);
                        // The anti-fraud manager is initialised again after a successful login,
                        // with null as its second argument.
                        AntiFraudManager.getInstance().init(InitApp.getAppContext(), null);

                        Map<String, String> mapResult = new HashMap<>();
                        mapResult.put("isSuccess", String.valueOf(true));
                        mapResult.put("loginType", "微信");
                        AdReporter.reportEventWithParams("report_login_result", mapResult);
                    } else {
                        Map<String, String> mapResult = new HashMap<>();
                        mapResult.put("isSuccess", String.valueOf(false));
                        mapResult.put("errorMsg", "userInfoVo is  null");
                        mapResult.put("loginType", "微信");
                        AdReporter.reportEventWithParams("report_login_result", mapResult);
                    }
                }
            } else {
                Map<String, String> mapResult = new HashMap<>();
                mapResult.put("isSuccess", String.valueOf(false));
                mapResult.put("errorMsg", "loginBean is null");
                mapResult.put("loginType", "微信");
                AdReporter.reportEventWithParams("report_login_result", mapResult);
            }
        } else {
            LogUtils.errorWithTag(TAG, "getWxUserinfo response is null");
            Map<String, String> mapResult = new HashMap<>();
            mapResult.put("errorMsg", "response is null");
            mapResult.put("isSuccess", String.valueOf(false));
            mapResult.put("loginType", "微信");
            AdReporter.reportEventWithParams("report_login_result", mapResult);
        }
    }

    /**
     * Receives any error raised by the wxLogin call chain; the throwable's toString becomes the
     * reported errorMsg.
     */
    private void handleLoginError(Throwable throwable) throws Exception {
        LogUtils.errorWithThrowable(TAG, "getWxUserinfo throwable = " + throwable, throwable);
        Map<String, String> mapResult = new HashMap<>();
        mapResult.put("errorMsg", throwable.toString());
        mapResult.put("isSuccess", String.valueOf(false));
        mapResult.put("loginType", "微信");
        AdReporter.reportEventWithParams("report_login_result", mapResult);
    }

    /**
     * Logs each close; it is reached from initWxApi when the intent is not handled and from onResp
     * after every SendAuth response.
     */
    @Override
    public void finish() {
        super.finish();
        LogUtils.errorWithTag(TAG, "finish ");
    }


}
