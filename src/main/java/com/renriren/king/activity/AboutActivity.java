/*
 * Shows the app's name and its version, prefixed with "V", and offers a static start that launches
 * the screen from any context.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.renriren.king.R;
import com.renriren.king.log.LogUtils;

/** About screen: the app's name and version. */
public class AboutActivity extends AppCompatActivity {
    private static final String TAG = AboutActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppUtils.getAppVersionName());
    }

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, AboutActivity.class);
            // NEW_TASK lets a non-activity context, such as the application, start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Logged at error level even on success, so the launch shows up in error-filtered
            // logs.
            LogUtils.errorWithTag(TAG, "startActivity");
        } catch (Exception e) {
            // A failed start is logged, not thrown, so callers need no handling.
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }
}
