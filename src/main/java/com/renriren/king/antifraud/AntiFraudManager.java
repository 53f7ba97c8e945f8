package com.renriren.king.antifraud;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.TimeUtils;
import com.renriren.king.InitApp;
import com.renriren.king.activity.TipExitAppActivity;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.log.LogUtils;
import com.renriren.king.network.ApiService;
import com.renriren.king.network.HttpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Judges server replies against the risk config and shows the risk screen for a risky account.
 * Until the config is loaded (after a login), only {@link #CODE_RISK} counts as risky.
 */
public class AntiFraudManager {
    private static final String TAG = "AntiFraudManager";
    private static final int CODE_RISK = 4003;
    private static final AntiFraudManager INSTANCE = new AntiFraudManager();
    private volatile RiskConfigResp.RiskConfig riskConfig;

    public static AntiFraudManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the reply code marks the account as risky; then the risk screen opens with the
     * tip, and with the time the account stays cut off when one is given.
     */
    public boolean checkRisk(int code, long cutOffTime) {
        RiskConfigResp.RiskConfig config = riskConfig;
        if (config != null ? !config.getRiskCodes().contains(code) : code != CODE_RISK) {
            return false;
        }
        String tips = config != null ? config.getTips() : "账号存在风险，已限制使用";
        if (cutOffTime > 0) {
            tips += "，解除时间：" + TimeUtils.millis2String(cutOffTime);
        }
        Context context = InitApp.getAppContext();
        context.startActivity(new Intent(context, TipExitAppActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("tips", tips));
        return true;
    }

    /** After a login: loads the risk config (callers pass null for the second argument). */
    public void init(Context context, Runnable onLoaded) {
        String sign = BasePresenter.encryptParams(BasePresenter.getDefaultStringParams(context), 1);
        HttpClient.getRetrofit().create(ApiService.class).getRiskConfig(sign, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> riskConfig = resp.getData(), e -> LogUtils.errorWithTag(TAG, "getRiskConfig " + e));
    }
}
