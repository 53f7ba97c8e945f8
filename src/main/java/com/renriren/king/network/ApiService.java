/*
 * Retrofit declarations of the backend's POST endpoints. Each returns an RxJava2 Observable that
 * emits the parsed reply. Most calls send their data only as the sign and cryptVersion query
 * parameters, with no request body. Every path starts with a slash, so Retrofit resolves it
 * against the host root of the base URL and drops any path the base URL carries.
 */
package com.renriren.king.network;

import com.renriren.king.antifraud.AdReportResp;
import com.renriren.king.antifraud.RiskConfigResp;
import com.renriren.king.bean.GameCommonConfigResp;
import com.renriren.king.bean.LoginResp;
import com.renriren.king.bean.Response;
import com.renriren.king.bean.UpdateBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @POST("/south-farm/router/appVersionUpdate")
    Observable<UpdateBean> checkAppVersion(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

    /**
     * The only call with a request body. Its timestamp goes as a long query value whose unit is
     * chosen by the caller.
     */
    @POST("/south-farm/router/logout")
    Observable<Response<Boolean>> logout(@retrofit2.http.Body RequestBody body, @Query("timestamp") long timestamp);

    @POST("/south-farm/report/adReport")
    Observable<AdReportResp> adReport(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

    @POST("/south-farm/report/adCloseReport")
    Observable<AdReportResp> adCloseReport(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

    @POST("/south-farm/config/getRiskConfig")
    Observable<RiskConfigResp> getRiskConfig(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

    // ------------------------------------------------------------ login ------------------------------------------------------------
    @POST("/south-farm/wxLogin")
    Observable<LoginResp> wxLogin(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

    /**
     * Uses LoginResp like the login endpoints, so its reply is parsed into the same shape.
     */
    @POST("/south-farm/bindAliPay")
    Observable<LoginResp> bindAliPay(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

    @POST("/south-farm/visitorLogin")
    Observable<LoginResp> visitorLogin(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

    // ------------------------------------------------------------ 公共配置 ------------------------------------------------------------
    @POST("/south-farm/config/commonConfig")
    Observable<GameCommonConfigResp> commonConfig(@Query("sign") String sign, @Query("cryptVersion") String cryptVersion);

}
