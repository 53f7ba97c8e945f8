package com.renriren.king.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class RxTimer {

    /** Fires 0 once after ms, on the main thread. */
    public static Observable<Long> timer(long ms) {
        return Observable.timer(ms, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
