/*
 * Tests AdRequestManager's ad cache, its reward toast and its loading dialog under Robolectric.
 * Ads are loaded with loadAd and read back with takeCachedAds, which returns null when nothing
 * valid is cached. The first test reaches the private adCacheTimes map by reflection to age an
 * entry. The dialog test steps the main looper one millisecond at a time to pin the timeout.
 */
package com.renriren.king.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.R;
import com.renriren.king.bean.AdConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

    /** A type-4 (interstitial video) load is kept as type 3, for 15 minutes from the load or until it is shown. */
    @Test
    public void type4IsCachedAsType3For15MinutesOrUntilShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequestManager.loadAd(activity, GsonUtils.fromJson("{\"adId\":1003}", AdConfigBean.class), 4, 0, null);
        ShadowLooper.idleMainLooper();
        assertNull(AdRequestManager.takeCachedAds(1003, 4));
        assertNotNull(AdRequestManager.takeCachedAds(1003, 3));
        // Cache times are keyed as "<type>_<adId>", so this load's time, in milliseconds, sits
        // under "3_1003".
        Field field = AdRequestManager.class.getDeclaredField("adCacheTimes");
        field.setAccessible(true);
        Map<String, Long> times = (Map<String, Long>) field.get(null);
        // 899 000 ms is under the 900 000 ms (15 minute) limit, so the entry is still returned.
        // The earlier take did not remove it, so takeCachedAds only reads.
        times.put("3_1003", System.currentTimeMillis() - 899_000);
        assertNotNull(AdRequestManager.takeCachedAds(1003, 3));
        // At exactly 900 000 ms the entry has expired: it is not returned, and its time is removed
        // from the map.
        times.put("3_1003", System.currentTimeMillis() - 900_000);
        assertNull(AdRequestManager.takeCachedAds(1003, 3));
        assertFalse(times.containsKey("3_1003"));
        AdRequestManager.loadAd(activity, GsonUtils.fromJson("{\"adId\":1003}", AdConfigBean.class), 4, 0, null);
        ShadowLooper.idleMainLooper();
        // Showing the ad removes it from the cache, so the next take returns null.
        AdRequestManager.takeCachedAds(1003, 3).get(0).show(activity, null);
        ShadowLooper.idleMainLooper();
        assertNull(AdRequestManager.takeCachedAds(1003, 3));
    }

    /** A shown reward video toasts its placement's text (placement 5: the third layout). */
    @Test
    public void rewardVideoShowToastsItsPlacementText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequestManager.loadAd(activity, GsonUtils.fromJson("{\"adId\":1004,\"adPlacement\":5}", AdConfigBean.class), 6, 0, null);
        ShadowLooper.idleMainLooper();
        AdRequestManager.takeCachedAds(1004, 6).get(0).show(activity, null);
        ShadowLooper.idleMainLooper();
        // The toast uses a custom view, so its text is read from tv_toast inside that view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("看完视频，获得更多提现机会", text.getText().toString());
    }

    @Test
    public void loadingDialogClosesItselfAfterFiveSeconds() {
        AdRequestManager.showLoadingDialog(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After 4999 ms the dialog is still up; the next 1 ms reaches 5000 and closes it.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }
}
