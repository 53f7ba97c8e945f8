package com.renriren.king.network;

import com.renriren.king.antifraud.AdReportResp;
import com.renriren.king.antifraud.RiskConfigResp;
import com.renriren.king.bean.GameCommonConfigResp;
import com.renriren.king.bean.LoginResp;
import com.renriren.king.bean.Response;
import com.renriren.king.bean.UpdateBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Service paths all sit under /south-farm. Except logout, each call sends its payload as the
 * "sign" and "cryptVersion" query values and returns an RxJava Observable of the typed response.
 */
public interface ApiService {

    @o(a = "/south-farm/router/appVersionUpdate")
    Observable<UpdateBean> checkAppVersion(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

    /**
     * Unlike the other calls, logout sends a RequestBody plus a "timestamp" query value rather
     * than sign/cryptVersion.
     */
    @o(a = "/south-farm/router/logout")
    Observable<Response<Boolean>> logout(@retrofit2.b.a_2 RequestBody body, @t(a = "timestamp") long timestamp);

    @o(a = "/south-farm/report/adReport")
    Observable<AdReportResp> adReport(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

    @o(a = "/south-farm/report/adCloseReport")
    Observable<AdReportResp> adCloseReport(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

    @o(a = "/south-farm/config/getRiskConfig")
    Observable<RiskConfigResp> getRiskConfig(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

    // ------------------------------------------------------------ login ------------------------------------------------------------
    @o(a = "/south-farm/wxLogin")
    Observable<LoginResp> wxLogin(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

    @o(a = "/south-farm/bindAliPay")
    Observable<LoginResp> bindAliPay(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

    @o(a = "/south-farm/visitorLogin")
    Observable<LoginResp> visitorLogin(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

    // ------------------------------------------------------------ 公共配置 ------------------------------------------------------------
    @o(a = "/south-farm/config/commonConfig")
    Observable<GameCommonConfigResp> commonConfig(@t(a = "sign") String sign, @t(a = "cryptVersion") String cryptVersion);

}
