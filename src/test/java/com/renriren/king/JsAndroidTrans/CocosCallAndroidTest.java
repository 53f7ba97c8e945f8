/*
 * Checks CocosCallAndroid's static helpers: unescaping strings that come from the game, the
 * default answers when no callback is set, and the kept server time.
 */
package com.renriren.king.JsAndroidTrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocosCallAndroidTest {

    @Test
    public void unescapesAndStripsOnePairOfQuotes() {
        // Escaped quotes are unescaped first, then one outer pair is removed: \"{\"adId\":3}\"
        // becomes {"adId":3}.
        assertEquals("{\"adId\":3}", CocosCallAndroid.unescapeJava("\\\"{\\\"adId\\\":3}\\\""));
        assertEquals("a\"b", CocosCallAndroid.unescapeJava("\"a\"b\""));
        // A lone quote is not a pair, so it stays.
        assertEquals("\"", CocosCallAndroid.unescapeJava("\""));
        assertEquals("", CocosCallAndroid.unescapeJava(""));
    }

    @Test
    public void withoutCallbackAnswersDefaults() {
        new CocosCallAndroid().setCallback(null);
        CocosCallAndroid.wxLogin();
        assertEquals(0, CocosCallAndroid.getNetworkType());
        assertTrue(CocosCallAndroid.checkLoadFinish());
        assertFalse(CocosCallAndroid.isDebugMode());
    }

    @Test
    public void keepsTheServerTime() {
        long now = System.currentTimeMillis();
        CocosCallAndroid.updateSystemTime(now + 3_600_000);
        // getSystemTime is in seconds and follows the stored offset; one second of slack covers
        // the clock moving during the test.
        assertEquals(now / 1000 + 3600, CocosCallAndroid.getSystemTime(), 1);
        // Set back to now so other tests see real time.
        CocosCallAndroid.updateSystemTime(System.currentTimeMillis());
    }
}
