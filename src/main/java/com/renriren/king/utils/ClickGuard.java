package com.renriren.king.utils;

import android.os.SystemClock;

/** Guards a button against repeat clicks: a click within a second of the last allowed one is refused. */
public class ClickGuard {
    private static final long INTERVAL_MS = 1000;
    private static long lastClickTime = -INTERVAL_MS;

    public static boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
