/*
 * Checks the static init of VivoAdapterConfig. Calls made while an init is in flight are queued
 * and each answered once the main looper runs, and later calls are answered at once from the kept
 * result. A failed result is kept in the same way. fresh runs both before and after each test,
 * clearing the class's static state and setting the brand to "vivo".
 */
package com.vallaria.ad.ads.adapter.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import examples.HostExample;

@RunWith(RobolectricTestRunner.class)
public class VivoAdapterConfigTest {
    final List<String> answers = new ArrayList<>();
    final VInitCallback callback = new VInitCallback() {
        @Override
        public void suceess() {
            answers.add("ok");
        }

        @Override
        public void failed(VivoAdError error) {
            // Records a failure with its code, or "failed null" when the callback gets no error
            // object.
            answers.add("failed " + (error == null ? null : error.getCode()));
        }
    };

    /** Each test starts, and leaves, vivo not initialised. */
    @Before
    @After
    public void fresh() throws Exception {
        HostExample.reset(VivoAdapterConfig.class);
        HostExample.brand("vivo");
    }

    @Test
    public void initRunsOnceAndAnswersEveryQueuedCaller() {
        VivoAdapterConfig.init("vivo_app", callback);
        VivoAdapterConfig.init("vivo_app", callback);
        // Neither queued call is answered before the looper runs; idle(0) then answers both.
        assertTrue(answers.isEmpty());
        HostExample.idle(0);
        assertEquals(List.of("ok", "ok"), answers);
        VivoAdapterConfig.init("vivo_app", callback);
        // After success a third call is answered synchronously, with no idle in between.
        assertEquals(List.of("ok", "ok", "ok"), answers);
        assertTrue(VivoAdapterConfig.isInitSuccess());
    }

    @Test
    public void failedInitIsKeptAndReplayedWithoutItsError() {
        VivoAdapterConfig.init("", callback);
        HostExample.idle(0);
        // A real id after the failed empty-id init does not start a new init: the kept failure is
        // replayed with a null error, so the second answer is "failed null".
        VivoAdapterConfig.init("vivo_app", callback);
        assertEquals(List.of("failed 402000", "failed null"), answers);
        assertFalse(VivoAdapterConfig.isInitSuccess());
    }
}
