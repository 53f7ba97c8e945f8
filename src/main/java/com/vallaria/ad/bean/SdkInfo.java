/*
 * Mutable record of one ad request's reporting data: the SDK and placement, ad-type and
 * request-place codes, timestamps, click counts, price, GroMore source and bidding type, and the
 * notice and dialog context. Each constructor fills a different subset of fields, and everything
 * else is set through setters. getSourceInt and getGromoreSourceInt map source strings to
 * AdSdkInfo codes and return 0 for empty or unrecognised values. getRequestIdStr creates a random
 * UUID on first read and keeps it, so every read of one instance returns the same id until
 * setRequestIdStr replaces it.
 */
package com.vallaria.ad.bean;

import android.text.TextUtils;

import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.UUID;

/**
 * 所有平台报告的基础类
 */
public class SdkInfo {

    //以下是上报的常量
    public static final int AD_TYPE_SPLASH = 1;//开屏
    public static final int AD_TYPE_NATIVE = 2;//信息流
    public static final int AD_TYPE_BANNER = 3;//Banner
    /**
     * INTERACTION and INTERACTION_NEW carry the same interstitial label; nothing in this class
     * treats them differently.
     */
    public static final int AD_TYPE_INTERACTION = 4;//插屏
    public static final int AD_TYPE_INTERACTION_NEW = 5;//插屏
    public static final int AD_TYPE_REWARD_VIDEO = 6;//激励视频

    public static final int REQUEST_PLACE_EXTERNAL_EXECUTING = 1;//解锁外置运行中
    public static final int REQUEST_PLACE_EXTERNAL_EXECUTE_RESULT_BACK = 2;//解锁外置运行结果返回
    public static final int REQUEST_PLACE_APP_EXECUTING = 3;//App内运行中
    public static final int REQUEST_PLACE_APP_EXECUTE_RESULT_BACK = 4;//App内运行结果返回

    public static final int REQUEST_PLACE_BEFOREHAND = 5;//提前请求

    /**
     * The other-case code is 100, not the next number after 5.
     */
    public static final int REQUEST_PLACE_OTHER = 100;//其他


    /**
     * Stored as given, with no check against the AD_TYPE constants.
     */
    private int adType;//广告类型，1开屏，2信息流，3Banner，4插屏，5插屏，6激励视频
    private int requestPlace;//请求位置，1解锁外置运行中，2解锁外置运行结果返回，3App内运行中，4App内运行结果返回，5提前请求，100其他情况

    private String sdkVersion;//接口标示 表示上报的接口版本（必须）
    private String source;//广告来源（必须）
    private String adPlaceId;//广告位ID（必须）
    private int uuAdId;//广告组件id
    private String gromoreSource;//使用gromore的时候才需要
    private String gromoreAdPlaceId;

    /**
     * Starts at 1, so a fresh instance already counts one request; only setRequestTimes changes
     * it.
     */
    private int requestTimes = 1;//请求次数
    /**
     * There is no setter; adClick is the only way the count rises.
     */
    private int clickTimes;//点击次数
    private long requestStartTime;//请求开始时间戳，单位毫秒
    private long requestEndTime;//请求结束时间戳，单位毫秒
    private long showStartTime;//广告展示开始时间戳，单位毫秒
    private long clickTime;//广告点击时间戳，单位毫秒

    /**
     * Both price fields start as empty strings rather than null, so getters and toString show ""
     * until a value is set.
     */
    private String ecpm = "";//广告价格
    private String ecpmLevel = "";//广告价格段

    /**
     * Stays -1 until setGromoreBiddingType is called.
     */
    private int gromoreBiddingType = -1;//gromore的竞价类型

    private String noticeType;//通知类型

    private String dialogAction;//消失之后的动作

    private int showPlace;//在哪一个界面
    private int showWay;//是哪种展现方式

    private int errorCode;//如果出现错误，记录错误code

    //当前广告位返回的广告数量
    private int adNum = 1;
    /**
     * Left unset by every constructor; getRequestIdStr fills it the first time it is read.
     */
    private String requestIdStr;//请求id，为空时生成
    private boolean isCached;//是否是缓存的广告

    /**
     * Leaves every field at its default: ints at 0 apart from requestTimes, adNum and
     * gromoreBiddingType, and strings null apart from the two price fields.
     */
    public SdkInfo() {
    }

    public SdkInfo(String sdkVersion, String source) {
        this.sdkVersion = sdkVersion;
        this.source = source;
    }

    public SdkInfo(String sdkVersion, String source, String adPlaceId, int uuAdId) {
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.adPlaceId = adPlaceId;
        this.uuAdId = uuAdId;
    }

    /**
     * The only constructor that sets adType and requestPlace; the others leave both at 0.
     */
    public SdkInfo(String sdkVersion, String source, String adPlaceId, int uuAdId, int adType, int requestPlace) {
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.adPlaceId = adPlaceId;
        this.uuAdId = uuAdId;
        this.adType = adType;
        this.requestPlace = requestPlace;
    }

    /**
     * Sets the notice and dialog fields in place of adType and requestPlace, which stay 0.
     */
    public SdkInfo(String sdkVersion, String source, String adPlaceId, int uuAdId, String noticeType, String dialogAction) {
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.adPlaceId = adPlaceId;
        this.uuAdId = uuAdId;
        this.noticeType = noticeType;
        this.dialogAction = dialogAction;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getUuAdId() {
        return uuAdId;
    }

    public void setUuAdId(int uuAdId) {
        this.uuAdId = uuAdId;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(int requestTimes) {
        this.requestTimes = requestTimes;
    }

    public long getRequestEndTime() {
        return requestEndTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    /**
     * Each click adds one and overwrites clickTime with the current wall-clock time, so after two
     * clicks clickTimes is 2 and clickTime holds the second click.
     */
    public void adClick() {
        this.clickTimes++;
        this.setClickTime(System.currentTimeMillis());
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public String getECPM() {
        return this.ecpm;
    }

    public void setECPM(String ecpm) {
        // Every set is logged, including null or empty values.
        LogUtil.d("SdkInfo","setECPM ecpm = "+ecpm);
        this.ecpm = ecpm;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void setECPMLevel(String ecpmLevel) {
        LogUtil.d("SdkInfo","setECPMLevel ecpmLevel = "+ecpmLevel);
        this.ecpmLevel = ecpmLevel;
    }

    public int getGromoreBiddingType() {
        return gromoreBiddingType;
    }

    public void setGromoreBiddingType(int gromoreBiddingType) {
        this.gromoreBiddingType = gromoreBiddingType;
    }

    public int getSourceInt() {
        // Switching on a null String throws NullPointerException, so this empty check is what lets
        // a null source return 0.
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        int result = 0;
        // Matching is exact and case-sensitive against upper-case names: "BAIDU" gives
        // AdSdkInfo.BAIDU, while "baidu" matches nothing and returns 0.
        switch (source) {
            case "BAIDU"://百度
                result = AdSdkInfo.BAIDU;
                break;
            case "TENCENT"://腾讯
                result = AdSdkInfo.TENCENT;
                break;
            case "TOU_TIAO"://头条
                result = AdSdkInfo.TOU_TIAO;
                break;
            case "KS"://快手
                result = AdSdkInfo.KS;
                break;
            case "GRO_MORE"://GroMore
                result = AdSdkInfo.GRO_MORE;
                break;
            case "YOYO_PLAT"://Yoyo平台（流量分发）
                result = AdSdkInfo.YOYO_PLAT;
                break;
        }
        return result;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getGromoreSource() {
        return gromoreSource;
    }

    public void setGromoreSource(String gromoreSource) {
        this.gromoreSource = gromoreSource;
    }

    public String getGromoreAdPlaceId() {
        return gromoreAdPlaceId;
    }

    public void setGromoreAdPlaceId(String gromoreAdPlaceId) {
        this.gromoreAdPlaceId = gromoreAdPlaceId;
    }

    public int getRequestPlace() {
        return requestPlace;
    }

    public void setRequestPlace(int requestPlace) {
        this.requestPlace = requestPlace;
    }

    /**
     * 获取Gromore内部的渠道值
     */
    public int getGromoreSourceInt() {

        // Same null guard as getSourceInt, needed before the String switch.
        if (TextUtils.isEmpty(gromoreSource)) {
            return 0;
        }
        int result = 0;
        // GroMore reports lower-case network names; for example "pangle" maps to TOU_TIAO and
        // "mintegral" to MBRIDGE, and unknown names stay 0.
        switch (gromoreSource) {
            case "baidu"://百度
                result = AdSdkInfo.BAIDU;
                break;
            case "gdt"://腾讯
                result = AdSdkInfo.TENCENT;
                break;
            case "pangle"://穿山甲
                result = AdSdkInfo.TOU_TIAO;
                break;
            case "ks"://快手
                result = AdSdkInfo.KS;
                break;
            case "sigmob"://SigMob
                result = AdSdkInfo.SIGMOB;
                break;
            case "mintegral"://Mintegral
                result = AdSdkInfo.MBRIDGE;
                break;
            case "vivo"://vivo
                result = AdSdkInfo.VIVO;
                break;
            case "oppo"://oppo
                result = AdSdkInfo.OPPO;
                break;
            case "xiaomi"://小米
                result = AdSdkInfo.XIAOMI;
                break;
        }
        return result;
    }

    public String getDialogAction() {
        return dialogAction;
    }

    public void setDialogAction(String dialogAction) {
        this.dialogAction = dialogAction;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public int getShowPlace() {
        return showPlace;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    public int getShowWay() {
        return showWay;
    }

    public void setShowWay(int showWay) {
        this.showWay = showWay;
    }

    @Override
    public String toString() {
        // Leaves out adType, requestPlace, the GroMore fields, showPlace, errorCode, adNum,
        // requestIdStr and isCached; showWay is an int but is printed inside quotes.
        return "SdkInfo{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", source='" + source + '\'' +
                ", adPlaceId='" + adPlaceId + '\'' +
                ", uuAdId=" + uuAdId +
                ", requestStartTime=" + requestStartTime +
                ", requestEndTime=" + requestEndTime +
                ", showStartTime=" + showStartTime +
                ", requestTimes=" + requestTimes +
                ", clickTimes=" + clickTimes +
                ", clickTime=" + clickTime +
                ", ecpm='" + ecpm + '\'' +
                ", ecpmLevel='" + ecpmLevel + '\'' +
                ", noticeType='" + noticeType + '\'' +
                ", dialogAction='" + dialogAction + '\'' +
                ", showWay='" + showWay + '\'' +
                '}';
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public String getRequestIdStr() {
        // Reading this has a side effect: an empty or null id is replaced by a new random UUID, so
        // setRequestIdStr(null) makes the next read produce a fresh id.
        if (TextUtils.isEmpty(requestIdStr)){
            requestIdStr = UUID.randomUUID().toString();
        }
        return requestIdStr;
    }

    public void setRequestIdStr(String requestIdStr) {
        this.requestIdStr = requestIdStr;
    }

    public boolean isCached() {
        return isCached;
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }
}
