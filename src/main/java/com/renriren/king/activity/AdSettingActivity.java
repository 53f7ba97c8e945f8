/*
 * Lets the user turn one ad preference on or off and stores it in SPUtils' default preferences
 * under "adSettingSwitch". The switch reads the stored value when the views are built, with on as
 * the default. Every toggle writes straight back, so the stored flag and the switch stay in step
 * without a separate save step. start() opens the screen from any Context.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.R;
import com.renriren.king.log.LogUtils;

public class AdSettingActivity extends AppCompatActivity {
    private static final String TAG = AdSettingActivity.class.getSimpleName();

    private ImageView backButton;
    private Switch adSettingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_setting);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackClick(v));
        }
        adSettingSwitch = findViewById(R.id.switch_ad_setting);
        if (adSettingSwitch != null) {
            // setChecked runs before the listener is attached, so loading the stored value does
            // not trigger a redundant write.
            adSettingSwitch.setChecked(SPUtils.getInstance().getBoolean("adSettingSwitch", true));
            adSettingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private static void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        SPUtils.getInstance().put("adSettingSwitch", isChecked);
    }

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, AdSettingActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, launch
            // this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // This logs at error level even on success. A failed launch is caught and logged
            // instead of being thrown to the caller.
            LogUtils.errorWithTag(TAG, "startActivity");
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }
}
