// Stand-in for Umeng's efs SDK (served by no registry): a request, with its settings (a) and the
// listeners that a(List) adds, in order (b).
package com.efs.sdk.base.core.util.a;

import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public final class c {
    public final b_2 a;
    public final List<com.efs.sdk.base.core.util.concurrent.b_2<HttpResponse>> b = new ArrayList<>();

    public c(b_2 settings) {
        a = settings;
    }

    public final void a(List<com.efs.sdk.base.core.util.concurrent.b_2<HttpResponse>> listeners) {
        b.addAll(listeners);
    }
}
