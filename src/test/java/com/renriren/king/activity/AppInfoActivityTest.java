/*
 * Opens AppInfoActivity from the intent its own start method produces, and checks that a wrong
 * password leaves the info text empty. It then calls showAppInfo directly and checks the lines it
 * writes.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.renriren.king.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    /** The password's hash stays as written, so the gate's far side is reached by its own method. */
    @Test
    public void wrongPasswordShowsNothingAndTheGateOpensOnTheInfo() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfoActivity.start(app);
        // The intent that start queued is read back from Robolectric and used to build the screen.
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView info = activity.findViewById(R.id.tv_app_info);
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        // Entering "123456" reveals nothing.
        assertEquals("", info.getText().toString());

        // showAppInfo is looked up by its declared Context parameter, so the Application is passed
        // typed as Context.
        ReflectionHelpers.callInstanceMethod(activity, "showAppInfo", ClassParameter.from(Context.class, app));
        String text = info.getText().toString();
        // Two entries are matched by their label alone, and the build time must equal the
        // client_build_time string resource.
        for (String line : new String[]{"应用版本: 1.0.0", "渠道: oppo", "环境: 正式", "品牌: ", "签名Name: ", "打包时间: " + app.getString(R.string.client_build_time)}) {
            // The whole text is the failure message, which shows which line is missing.
            assertTrue(text, text.contains(line));
        }
    }
}
