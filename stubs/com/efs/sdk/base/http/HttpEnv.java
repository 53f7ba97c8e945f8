// Stand-in for Umeng's efs SDK (served by no registry): the global request listeners that every
// built request gets after its own.
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.b_2;

import java.util.ArrayList;
import java.util.List;

public class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();
    private final List<b_2<HttpResponse>> httpListenerList = new ArrayList<>();

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public List<b_2<HttpResponse>> getHttpListenerList() {
        return httpListenerList;
    }
}
