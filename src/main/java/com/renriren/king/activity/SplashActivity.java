/*
 * Shows a splash ad before the app moves on. loadSplashAd reads "splashAdId" from SPUtils and
 * either requests that ad or, when it is 0, finishes at once through onSplashDone. requestSplashAd
 * installs a listener that reports request, show, click, close and result events through
 * AdReporter with placement 31, then loads the splash into splashContainer with skipButton.
 * onSplashDone only finishes directly while the activity is resumed. Otherwise finishPending is
 * left set, so a later onResume starts GameActivity and finishes, or onStop finishes.
 */
package com.renriren.king.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.R;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.AdReporter;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.CircleBarView;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements Handler.Callback{
    private String TAG = "MainActivity";

    private ViewGroup splashLayout;
    private boolean adRequested = false;
    private boolean adFinished = false;
    private boolean skipRequested = false;
    /**
     * Starts true so that a completion arriving during onCreate, before the first onResume,
     * finishes right away.
     */
    private boolean resumed = true;
    private boolean finishPending = false;

    private IAdFactory adFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_splash);
        bindViews();
        loadSplashAd();
    }
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (finishPending) {
            finishPending = false;
            GameActivity.start(getApplicationContext(),"splash");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (finishPending) {
            finish();
        }
    }

    private void loadSplashAd() {
        int realAdId = SPUtils.getInstance().getInt("splashAdId",0);

        if(realAdId != 0){
            requestSplashAd(realAdId);
        }else{
            onSplashDone();
        }
    }


    private ViewGroup splashContainer;
    private CircleBarView skipButton;

    private void bindViews() {
        splashLayout = findViewById(R.id.cl_splash_layout);
        splashContainer = findViewById(R.id.splash_container);
        skipButton = findViewById(R.id.skip_btn);
    }

    private final String[] permissions = new String[]{"PHONE", "STORAGE", "LOCATION"};



    /**
     * adRequested makes any repeat call a no-op, so the listener and request are set up only once
     * per activity.
     */
    private void requestSplashAd(final int adId) {
        if (adRequested) {
            return;
        }
        adRequested = true;
        adFinished = false;
        if (adFactory == null) {
            adFactory = YoYoAdManager.getAdFactory(this);
        }
        adFactory.setAdSplashListener(new SplashAdapter() {
            @Override
            public void adShow(final int tag, final SdkInfo sdkInfo) {
                LogUtils.debug(TAG, "adShow");
                AdReporter.reportAdEvent("report_splash_ad_show", adId, sdkInfo, 31);
            }

            @Override
            public void adClick(final int tag, final SdkInfo sdkInfo) {
                LogUtils.debug(TAG, "adClick");
                AdReporter.reportAdEvent("report_splash_ad_click", adId, sdkInfo, 31);
            }

            @Override
            public void adTick(final int tag, final SdkInfo sdkInfo, final View skipView, final Long millisUntilFinished) {
                LogUtils.debug(TAG, "adTick");
            }

            @Override
            public void adDismissed(final int tag, final boolean skip, final SdkInfo sdkInfo) {
                LogUtils.debug(TAG, "adDismissed");
                if (skip) {
                    AdReporter.reportAdEvent("report_splash_ad_close", adId, sdkInfo, 31);
                }
                onSplashDone();
            }

            @Override
            public void adFail(final int tag, final SdkInfo sdkInfo, final String adError) {
                LogUtils.debug(TAG, "adFail " + adError);
                AdReporter.reportAdRequestEnd("report_splash_ad_request_end", adId, sdkInfo, false, adError, 31);
                onSplashDone();
            }

            @Override
            public void adReady(final int tag, final SdkInfo sdkInfo) {
                LogUtils.debug(TAG, "adReady ");
                AdReporter.reportAdRequestEnd("report_splash_ad_request_end", adId, sdkInfo, true, "", 31);

            }

            @Override
            public boolean adReadyShow(int tag, SdkInfo sdkInfo) {
                LogUtils.debug(TAG, "adReadyShow ");
                return super.adReadyShow(tag, sdkInfo);
            }

            @Override
            public void startRequestAd(int tag, SdkInfo sdkInfo, int requestNo) {
                LogUtils.debug(TAG, "startRequestAd ");
                AdReporter.reportAdEvent("report_splash_ad_request_start2", adId, sdkInfo, 31);
            }
        });
        Map<String, String> adParms = new HashMap<>();
        adParms.put("adId", String.valueOf(adId));
        adParms.put("adPlacement", String.valueOf(31));
        AdReporter.reportEventWithParams("report_splash_ad_request_start", adParms);
        // The hash of TAG serves as the request tag that the listener callbacks receive.
        adFactory.getSplash(this, adId, TAG.hashCode(), splashContainer,skipButton,1.0, 7000L, 5000);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 开屏期间屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    /**
     * When not resumed, the flag is the only effect; the follow-up is left to onResume or onStop.
     */
    private void onSplashDone() {
        finishPending = true;
        if (resumed) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
