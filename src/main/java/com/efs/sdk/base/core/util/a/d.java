/*
 * Holds the settings for one request and builds it through chained calls. The constructor puts the
 * url into a new b_2. The a(...) overloads fill its params and header map and collect listeners.
 * a() then hands that b_2 to a new c and attaches the local listeners first, then the listeners
 * from HttpEnv.
 */
package com.efs.sdk.base.core.util.a;

import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpEnv;
import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 用做request配置。
 */
public final class d {
    public b_2 a;
    private List<com.efs.sdk.base.core.util.concurrent.b_2<HttpResponse>> b;

    public d(String url) {
        a = new b_2();
        a.a = url;
    }

    /**
     * 设置必要参数
     *
     * @param params 参数
     * @return this
     */
    public final d a(Map<String, String> params) {
        // Replaces any params set earlier instead of merging them. The map is kept by reference,
        // so later changes the caller makes to it still show through.
        a.b = params;
        return this;
    }

    /**
     * 添加请求头
     *
     * @param key   key
     * @param value value
     * @return this
     */
    public final d a(String key, String value) {
        // The header map is created on first use, so a request with no headers leaves a.f null. A
        // repeated key overwrites the earlier value.
        if (a.f == null) {
            a.f = new HashMap<>(5);
        }
        a.f.put(key, value);
        return this;
    }

    /**
     * 添加结果监听
     *
     * @param listener HttpListener
     * @return this
     */
    public final d a(AbsHttpListener listener) {
        // Listeners keep the order they were added in, and the same listener added twice is kept
        // twice.
        if (b == null) {
            b = new ArrayList<>(5);
        }
        b.add(listener);
        return this;
    }

    /**
     * 构建请求。
     * 构建后，请求会加入已添加的listener以及HttpEnv预先设置好的全局listener
     *
     * @return 请求
     */
    public final c a() {
        c request = new c(this.a);
        // Null or empty lists are skipped, so request.a only ever receives lists that hold
        // entries.
        if (b != null && b.size() > 0) {
            request.a(b);
        }
        List<com.efs.sdk.base.core.util.concurrent.b_2<HttpResponse>> envListeners = HttpEnv.getInstance().getHttpListenerList();
        if (envListeners != null && envListeners.size() > 0) {
            request.a(envListeners);
        }
        return request;
    }
}
