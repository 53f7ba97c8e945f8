/*
 * Drives LogOffActivity through its three confirmation checkboxes and its log-off button, then
 * reads the result from the "account" bus event and the latest toast. open launches the screen the
 * way the app does, through LogOffActivity.start, and builds the activity from the intent that
 * call recorded on the application. User 7 gets a successful reply and user -1 a failed one.
 * waitFor polls because the reply arrives after the click has returned.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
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

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LogOffActivityTest {

    private static LogOffActivity open(long userId) {
        Application app = RuntimeEnvironment.getApplication();
        LogOffActivity.start(app, userId, "wx" + userId);
        // getNextStartedActivity removes the recorded intent, so each start call can be turned
        // into exactly one activity.
        return Robolectric.buildActivity(LogOffActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds, idling the main looper each
        // round so that posted callbacks run. It does not fail on timeout; the assertions after it
        // do that.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void buttonShowsWithThreeBoxesAndTheServersTrueLogsOut() throws Exception {
        LogOffActivity activity = open(7L);
        View logOff = activity.findViewById(R.id.tv_logoff);
        assertEquals(View.INVISIBLE, logOff.getVisibility());
        activity.findViewById(R.id.checkbox1).performClick();
        activity.findViewById(R.id.checkbox2).performClick();
        // Two ticks out of three keep the button hidden; only the third makes it visible.
        assertEquals(View.INVISIBLE, logOff.getVisibility());
        activity.findViewById(R.id.checkbox3).performClick();
        assertEquals(View.VISIBLE, logOff.getVisibility());

        // The observer subscribes before the click, so it is already listening when the log-off
        // result is posted.
        TestObserver<String> account = HRxBus.getInstance().toObservable("account", String.class).test();
        logOff.performClick();
        waitFor(() -> account.valueCount() > 0);
        account.assertValue("logout");
        assertEquals("注销成功", ToastText.latest());
    }

    @Test
    public void theServersFalseShowsTheFailure() throws Exception {
        LogOffActivity activity = open(-1L);
        activity.findViewById(R.id.checkbox1).performClick();
        activity.findViewById(R.id.checkbox2).performClick();
        activity.findViewById(R.id.checkbox3).performClick();
        activity.findViewById(R.id.tv_logoff).performClick();
        waitFor(() -> "注销失败".equals(ToastText.latest()));
        assertEquals("注销失败", ToastText.latest());
    }
}
