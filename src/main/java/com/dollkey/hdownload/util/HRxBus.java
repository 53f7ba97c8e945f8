package com.dollkey.hdownload.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** An event bus on RxJava: a post under a tag reaches every subscriber of that tag. */
public class HRxBus {
    private static final HRxBus INSTANCE = new HRxBus();
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();

    public static HRxBus getInstance() {
        return INSTANCE;
    }

    public void post(String tag, Object value) {
        bus.onNext(new Object[]{tag, value});
    }

    public <T> Observable<T> toObservable(String tag, Class<T> type) {
        return bus.filter(event -> tag.equals(event[0]) && type.isInstance(event[1]))
                .map(event -> type.cast(event[1]));
    }
}
