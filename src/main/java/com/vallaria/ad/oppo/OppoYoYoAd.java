package com.vallaria.ad.oppo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.vallaria.ad.main.YoYoAd;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

/** A loaded OPPO ad: interstitial, interstitial video, reward video, template or native advance. */
public class OppoYoYoAd extends YoYoAd {
    private final Consumer<ViewGroup> mShow;
    private final Runnable mRelease;
    private final IntSupplier mEcpm;

    private OppoYoYoAd(Consumer<ViewGroup> show, Runnable release, IntSupplier ecpm) {
        mShow = show;
        mRelease = release;
        mEcpm = ecpm;
    }

    public OppoYoYoAd(String placeId, InterstitialAd ad) {
        this(container -> ad.showAd(), ad::destroyAd, ad::getECPM);
    }

    public OppoYoYoAd(String placeId, InterstitialVideoAd ad) {
        this(container -> ad.showAd(), ad::destroyAd, ad::getECPM);
    }

    public OppoYoYoAd(String placeId, RewardVideoAd ad) {
        this(container -> ad.showAd(), ad::destroyAd, ad::getECPM);
    }

    public OppoYoYoAd(String placeId, INativeTempletAdView ad) {
        this(container -> {
            ad.render();
            container.removeAllViews();
            container.addView(ad.getAdView());
        }, ad::destroy, ad::getECPM);
    }

    /** A native advance ad: its show and click reach the listener set with setAdViewListener. */
    public OppoYoYoAd(Context context, String placeId, INativeAdvanceData data) {
        this(container -> {
            container.removeAllViews();
            data.bindToView(context, container, new ArrayList<>());
        }, data::release, data::getECPM);
        data.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onShow() {
                setAdShow(getSdkInfo(), 0, 0);
            }

            @Override
            public void onClick() {
                setAdClicked(getSdkInfo(), 0, 0, null);
            }
        });
    }

    public String getEcpm() {
        return String.valueOf(mEcpm.getAsInt());
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        mShow.accept(container);
    }

    @Override
    public void release() {
        mRelease.run();
    }
}
