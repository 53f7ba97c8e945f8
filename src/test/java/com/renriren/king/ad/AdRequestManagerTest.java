package com.renriren.king.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

    @Test
    public void loadingDialogClosesItselfAfterFiveSeconds() {
        AdRequestManager.showLoadingDialog(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }
}
