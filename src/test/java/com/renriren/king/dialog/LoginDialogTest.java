package com.renriren.king.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;

import com.renriren.king.R;
import com.renriren.king.ToastText;
import com.renriren.king.activity.WebViewActivity;
import com.renriren.king.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private final List<Integer> types = new ArrayList<>();

    private LoginDialog show(boolean weChatInstalled) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (weChatInstalled) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.tencent.mm";
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        LoginDialog dialog = new LoginDialog(activity, types::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void tickedChoicesReachTheCallbackWithTheirLoginType() {
        LoginDialog dialog = show(true);
        dialog.findViewById(R.id.fl_checkbox).performClick();
        dialog.findViewById(R.id.rl_wx_login_btn).performClick();
        dialog.findViewById(R.id.ll_alipay_login_btn).performClick();
        assertEquals(List.of(AppConfig.AUTH_TYPE_REALNAME, AppConfig.AUTH_TYPE_OPTIONAL), types);
    }

    @Test
    public void weChatNotInstalledOnlyToasts() {
        LoginDialog dialog = show(false);
        dialog.findViewById(R.id.fl_checkbox).performClick();
        dialog.findViewById(R.id.rl_wx_login_btn).performClick();
        assertEquals("您还未安装微信！", ToastText.latest());
        assertTrue(types.isEmpty());
    }

    @Test
    public void unticked_secondConfirmTicksTheBoxAndSendsTheChosenType() {
        LoginDialog dialog = show(true);
        View confirmLayer = dialog.findViewById(R.id.fl_second_confirm_layout);
        dialog.findViewById(R.id.ll_alipay_login_btn).performClick();
        assertEquals(View.VISIBLE, confirmLayer.getVisibility());
        assertTrue(types.isEmpty());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, confirmLayer.getVisibility());
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox)).isChecked());
        assertEquals(List.of(AppConfig.AUTH_TYPE_OPTIONAL), types);
    }

    @Test
    public void linksOpenTheirPages() {
        LoginDialog dialog = show(true);
        dialog.findViewById(R.id.tv_user_agreement).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://static.example/html/agreement.html", intent.getStringExtra("url"));
    }
}
