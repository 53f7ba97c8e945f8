/*
 * Shows a screen telling the user about an account problem, with an optional message taken from
 * the launching intent's "tips" extra. One button kills the app process, and the other posts an
 * "account"/"login" event on HRxBus and closes the screen.
 */
package com.renriren.king.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.renriren.king.R;
import com.dollkey.hdownload.util.HRxBus;

public class AccountExceptionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.transparentStatusBar(this);
        setContentView(R.layout.activity_account_exception);
        View exitAppView = findViewById(R.id.tv_exit_app);
        if (exitAppView != null) {
            exitAppView.setOnClickListener(v -> exitApp(v));
        }
        View loginAgainView = findViewById(R.id.tv_login_again);
        if (loginAgainView != null) {
            loginAgainView.setOnClickListener(v -> loginAgain(v));
        }
        TextView tipsView = findViewById(R.id.tv_text);
        if (tipsView != null) {
            try {
                // A missing or empty extra leaves the layout's default text in place. Any
                // exception while reading the intent is swallowed for the same result.
                String tips = getIntent().getStringExtra("tips");
                if (!TextUtils.isEmpty(tips)) {
                    tipsView.setText(tips);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Kills the current process and then calls System.exit. Nothing after this runs, and any
     * unsaved state in the app is lost.
     */
    private static void exitApp(View view) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void loginAgain(View view) {
        // The event is posted before finish() so that listeners on the "account" channel can start
        // a new login. This screen only sends the signal and closes.
        HRxBus.getInstance().post("account", "login");
        finish();
    }
}
