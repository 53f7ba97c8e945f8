/*
 * Shows a tips screen whose text can be replaced by the "tips" intent extra. Its button clears the
 * stored "userInfo", then kills this process and exits.
 */
package com.renriren.king.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renriren.king.R;

public class TipExitAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.transparentStatusBar(this);

        setContentView(R.layout.activity_tips_exit_app);

        View exitButton = findViewById(R.id.tv_btn);
        if(exitButton != null){
            exitButton.setOnClickListener(TipExitAppActivity::onExitClick);
        }

        TextView textView = findViewById(R.id.tv_text);
        if(textView != null){
            try {
                String tips = getIntent().getStringExtra("tips");
                // When the extra is missing or empty, the layout's own text stays. Any exception
                // during the lookup is ignored.
                if (!TextUtils.isEmpty(tips)){
                    textView.setText(tips);
                }
            }catch (Exception ex){}
        }
    }

    private static void onExitClick(View view) {
        // The cleared key is the same one the settings logout clears; the write happens before the
        // process is killed.
        SPUtils.getInstance().put("userInfo","");

        android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程的方法
        System.exit(0);
    }
}
