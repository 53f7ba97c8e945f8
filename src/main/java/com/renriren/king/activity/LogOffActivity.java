/*
 * Runs an account deletion flow. start() passes a user id and a WeChat openid as extras, and
 * handleIntent copies them into fields on create and on every new intent. The delete button
 * becomes visible only once all three confirmation boxes are ticked. Tapping it sends the id and
 * openid, merged into the common request parameters, as a JSON body to ApiService.logout on an IO
 * thread, and the result is handled on the main thread. A true data value shows a success toast
 * and posts "account"/"logout" on HRxBus; any other value shows a failure toast, and network
 * errors are only logged.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.R;
import com.renriren.king.base.BasePresenter;
import com.renriren.king.bean.Response;
import com.renriren.king.log.LogUtils;
import com.renriren.king.network.ApiService;
import com.renriren.king.network.HttpClient;
import com.renriren.king.utils.ConfigUtils;
import com.dollkey.hdownload.util.HRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LogOffActivity extends AppCompatActivity {
    private static final String TAG = LogOffActivity.class.getSimpleName();

    /**
     * Holds -1 when the extra is missing, and that value is still sent to the server unchanged.
     */
    private long userId;
    private String wechatOpenid;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private TextView logOffButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff);
        // The intent is read before the views are built, so the fields are filled before any
        // button can be tapped.
        handleIntent(getIntent());
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored id and openid, so a later tap acts on the newest intent. The
        // checkboxes keep their current state.
        handleIntent(intent);
    }

    private void initViews() {
        ImageView backIconView = findViewById(R.id.iv_back);
        if (backIconView != null) {
            backIconView.setOnClickListener(v -> onBackIconClick(v));
        }
        View backButtonView = findViewById(R.id.tv_back_btn);
        if (backButtonView != null) {
            backButtonView.setOnClickListener(v -> onBackButtonClick(v));
        }
        logOffButton = findViewById(R.id.tv_logoff);
        if (logOffButton != null) {
            logOffButton.setOnClickListener(v -> onLogOffClick(v));
        }
        checkBox1 = findViewById(R.id.checkbox1);
        if (checkBox1 != null) {
            checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change rechecks all three boxes, so the order in which they are ticked
                    // does not matter.
                    updateLogOffButton();
                }
            });
        }
        checkBox2 = findViewById(R.id.checkbox2);
        if (checkBox2 != null) {
            checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateLogOffButton();
                }
            });
        }
        checkBox3 = findViewById(R.id.checkbox3);
        if (checkBox3 != null) {
            checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateLogOffButton();
                }
            });
        }
    }

    private void onBackIconClick(View v) {
        finish();
    }

    private void onBackButtonClick(View v) {
        finish();
    }

    private void onLogOffClick(View v) {
        // Uses whatever id and openid the last handled intent supplied.
        logOff(getApplicationContext(), userId, wechatOpenid);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                userId = intent.getLongExtra("userId", -1L);
                wechatOpenid = intent.getStringExtra("wxOpenid");
            } catch (Exception e) {

            }
        }
    }

    private void logOff(Context context, long userId, String wechatOpenid) {
        LogUtils.errorWithTag(TAG, "logoff userId = " + userId + ", wechatAccount = " + wechatOpenid);
        // Common request parameters come first. userId and wechatAccount are added afterwards and
        // overwrite any keys with the same names.
        Map<String, Object> params = BasePresenter.getRequestParams(context);
        params.put("userId", userId);
        params.put("wechatAccount", wechatOpenid);
        // The whole map is serialised by Gson into one JSON body, with userId as a number. The
        // server time in seconds goes as a separate argument.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtils.toJson(params));
        HttpClient.getRetrofit().create(ApiService.class).logout(body, ConfigUtils.getServerTimeSeconds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleLogOffResponse(response), e -> handleLogOffError(e));
    }

    private static void handleLogOffResponse(Response response) throws Exception {
        if (response != null) {
            LogUtils.errorWithTag(TAG, "logoff response is " + response);

            // The data must be a Boolean for the cast. Both null and false are treated as failure.
            if (response.getData() != null && ((Boolean) response.getData()).booleanValue()) {
                ToastUtils.showShort("注销成功");
                // Posted only on success, for listeners on the "account" channel; this screen
                // itself stays open.
                HRxBus.getInstance().post("account", "logout");
            } else {
                ToastUtils.showShort("注销失败");
            }
        } else {
            LogUtils.errorWithTag(TAG, "logoff result is null");
        }
    }

    /**
     * Errors are only logged, so a network failure shows the user nothing.
     */
    private static void handleLogOffError(Throwable throwable) throws Exception {
        LogUtils.errorWithTag(TAG, "logoff throwable = " + throwable);
    }

    private void updateLogOffButton() {
        if (logOffButton != null) {
            // All three boxes must exist and be checked. Otherwise the button is INVISIBLE, which
            // keeps its space in the layout but cannot receive taps.
            if (checkBox1 != null && checkBox1.isChecked() && checkBox2 != null && checkBox2.isChecked() && checkBox3 != null && checkBox3.isChecked()) {
                logOffButton.setVisibility(View.VISIBLE);
            } else {
                logOffButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void start(Context context, long userId, String wechatOpenid) {
        try {
            Intent intent = new Intent(context, LogOffActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("wxOpenid", wechatOpenid);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. The ids are
            // also written to the log.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.errorWithTag(TAG, "startActivity userId = " + userId + ", wxOpenid = " + wechatOpenid);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }
}
