package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.R;
import com.renriren.king.ToastText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class LogOffActivityTest {

    @Test
    public void buttonShowsWithThreeBoxesAndTheServersTrueLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogOffActivity.start(app, 7L, "wx7");
        LogOffActivity activity = Robolectric.buildActivity(LogOffActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View logOff = activity.findViewById(R.id.tv_logoff);
        activity.findViewById(R.id.checkbox1).performClick();
        activity.findViewById(R.id.checkbox2).performClick();
        assertEquals(View.INVISIBLE, logOff.getVisibility());
        activity.findViewById(R.id.checkbox3).performClick();
        assertEquals(View.VISIBLE, logOff.getVisibility());

        TestObserver<String> account = HRxBus.getInstance().toObservable("account", String.class).test();
        logOff.performClick();
        for (int i = 0; i < 500 && account.valueCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        account.assertValue("logout");
        assertEquals("注销成功", ToastText.latest());
    }

    @Test
    public void theServersFalseShowsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogOffActivity.start(app, -1L, "");
        LogOffActivity activity = Robolectric.buildActivity(LogOffActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.checkbox1).performClick();
        activity.findViewById(R.id.checkbox2).performClick();
        activity.findViewById(R.id.checkbox3).performClick();
        activity.findViewById(R.id.tv_logoff).performClick();
        for (int i = 0; i < 500 && !"注销失败".equals(ToastText.latest()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("注销失败", ToastText.latest());
    }
}
