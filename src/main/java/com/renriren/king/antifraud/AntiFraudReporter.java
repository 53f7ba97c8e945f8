package com.renriren.king.antifraud;

import android.content.Context;

import com.android.nativelib.NativeLib;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.log.LogUtils;
import com.renriren.king.network.ApiService;
import com.renriren.king.network.HttpClient;
import com.vallaria.ad.bean.SdkInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends each ad show and close to the server with the common params, so that it can judge the
 * device's ad traffic. Nothing is sent before consent (the common params are empty then).
 */
public class AntiFraudReporter {
    private static final String TAG = "AntiFraudReporter";

    /** encrypt: the params go NativeLib-encoded (else as plain text); cryptVersion as sent. */
    public static void reportShow(Context context, SdkInfo info, boolean encrypt, int cryptVersion) {
        report(context, info, encrypt, cryptVersion, false);
    }

    public static void reportDismiss(Context context, SdkInfo info, boolean encrypt, int cryptVersion) {
        report(context, info, encrypt, cryptVersion, true);
    }

    private static void report(Context context, SdkInfo info, boolean encrypt, int cryptVersion, boolean close) {
        StringBuilder params = BasePresenter.getDefaultStringParams(context);
        if (info == null || params.length() == 0) {
            return;
        }
        params.append("&adId=").append(info.getUuAdId())
                .append("&adType=").append(info.getAdType())
                .append("&source=").append(info.getSource())
                .append("&adPlaceId=").append(info.getAdPlaceId())
                .append("&ecpm=").append(info.getECPM())
                .append("&showStartTime=").append(info.getShowStartTime());
        String sign = encrypt ? NativeLib.e(context, params.toString(), 1) : params.toString();
        ApiService api = HttpClient.getRetrofit().create(ApiService.class);
        Observable<AdReportResp> call = close ? api.adCloseReport(sign, String.valueOf(cryptVersion))
                : api.adReport(sign, String.valueOf(cryptVersion));
        call.subscribeOn(Schedulers.io()).subscribe(
                resp -> LogUtils.debug(TAG, (close ? "close" : "show") + " reported, code " + resp.getCode()),
                e -> LogUtils.errorWithTag(TAG, "report " + e));
    }
}
