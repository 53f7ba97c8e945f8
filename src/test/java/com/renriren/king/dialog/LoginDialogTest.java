/*
 * Tests LoginDialog's login buttons, using a listener that records each chosen login type into
 * types. show builds a plain activity and opens the dialog on it. Tapping a login button before
 * the agreement box is ticked brings up a second-confirm layer. Confirming there ticks the box and
 * sends the type.
 */
package com.renriren.king.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.renriren.king.R;
import com.renriren.king.ToastText;
import com.renriren.king.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private final List<Integer> types = new ArrayList<>();

    /** WeChat is not installed here. */
    private LoginDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDialog dialog = new LoginDialog(activity, types::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void weChatNotInstalledOnlyToasts() {
        LoginDialog dialog = show();
        // The checkbox frame is tapped first, so the WeChat tap is not stopped by the confirm
        // layer; the missing app then only shows a toast.
        dialog.findViewById(R.id.fl_checkbox).performClick();
        dialog.findViewById(R.id.rl_wx_login_btn).performClick();
        assertEquals("您还未安装微信！", ToastText.latest());
        assertTrue(types.isEmpty());
    }

    @Test
    public void unticked_secondConfirmTicksTheBoxAndSendsTheChosenType() {
        LoginDialog dialog = show();
        View confirmLayer = dialog.findViewById(R.id.fl_second_confirm_layout);
        dialog.findViewById(R.id.ll_alipay_login_btn).performClick();
        assertEquals(View.VISIBLE, confirmLayer.getVisibility());
        assertTrue(types.isEmpty());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, confirmLayer.getVisibility());
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox)).isChecked());
        // The Alipay button sends AppConfig.AUTH_TYPE_OPTIONAL exactly once.
        assertEquals(List.of(AppConfig.AUTH_TYPE_OPTIONAL), types);
    }
}
