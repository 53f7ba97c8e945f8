/*
 * Checks that an intent built by HandleNotificationClickActivity.getIntent carries the
 * notification id, that the activity is already finishing once setup ends, and that a click report
 * naming the deep link is logged under the reporter tag.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renriren.king.bean.NotificationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HandleNotificationClickActivityTest {

    @Test
    public void clickFromGetIntentFinishes() {
        NotificationBean bean = new NotificationBean();
        bean.setNotificationId(1862);
        Intent intent = HandleNotificationClickActivity.getIntent(bean, "king://reward")
                .putExtra("notification_report_event", true);
        // The numeric id 1862 is stored as the string "1862", so it must be read with
        // getStringExtra.
        assertEquals("1862", intent.getStringExtra("notification_id"));
        assertTrue(Robolectric.buildActivity(HandleNotificationClickActivity.class, intent).setup().get().isFinishing());
        assertEquals("report_notification_click {deepLink=king://reward}",
                ShadowLog.getLogsForTag("idiom_oppo_AdReporter").get(0).msg);
    }
}
