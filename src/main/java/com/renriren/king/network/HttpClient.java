/*
 * Builds one shared Retrofit instance on top of an OkHttp client. The client caches responses on
 * disk, rewrites cache headers depending on connectivity, and logs each exchange. getRetrofit
 * creates it lazily with double-checked locking on the class, using AppConfig.BASE_URL. Each
 * request passes through the cache interceptor first and then the logging interceptor. The
 * registered Gson converter and RxJava2 call adapter let service interfaces return Observables of
 * parsed beans.
 */
package com.renriren.king.network;

import com.renriren.king.InitApp;
import com.renriren.king.config.AppConfig;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class HttpClient {
    private static final Interceptor cacheInterceptor = chain -> applyCacheControl(chain);
    /**
     * volatile so that the double-checked locking in getRetrofit hands other threads a fully built
     * instance.
     */
    private static volatile Retrofit retrofit;

    private static Response applyCacheControl(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // When offline, the request is rewritten to FORCE_CACHE. OkHttp then answers from disk
        // even if the entry is stale, or with a 504 if nothing is cached.
        if (!NetworkUtil.isNetworkAvailable(InitApp.getAppContext())) {
            // 无网络下强制使用缓存，无论缓存是否过期,此时该请求实际上不会被发送出去。
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response response = chain.proceed(request);
        // Connectivity is checked again after the call, and the two checks can disagree if the
        // network changes in between.
        if (NetworkUtil.isNetworkAvailable(InitApp.getAppContext())) {
            // 有网络情况下,根据请求接口的设置,添加缓存头,配置缓存的支持
            String cacheControl = request.cacheControl() != null ? request.cacheControl().toString() : "";
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // max-stale is measured in seconds, so offline a cached copy up to 10000 s (about 2.8
            // hours) past expiry may still be used.
            int maxStale = 10000;
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (HttpClient.class) {
                if (retrofit == null) {
                    // Passing the field while it is still null makes createRetrofit build a new
                    // instance.
                    retrofit = createRetrofit(retrofit, AppConfig.BASE_URL);
                }
            }
        }
        return retrofit;
    }

    /**
     * Returns the given instance untouched when it is non-null. Only a null argument builds a
     * client with a 50 MiB (52,428,800-byte) disk cache under cacheDir/HttpCache.
     */
    public static Retrofit createRetrofit(Retrofit retrofit, String baseUrl) {
        if (retrofit == null) {
            synchronized (HttpClient.class) {
                if (retrofit == null) {
                    File cacheFolder = new File(InitApp.getAppContext().getCacheDir(), "HttpCache");
                    Cache cache = new Cache(cacheFolder, 50 * 1024 * 1024);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // The cache interceptor is added before the logging one, so the logged request
                    // is the rewritten one that may carry FORCE_CACHE.
                    builder.cache(cache)
                            .addInterceptor(cacheInterceptor)
                            .addInterceptor(chain -> logChain(chain))
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true);

                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(builder.build())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }

        return retrofit;
    }

    /**
     * Logs the URL, the elapsed time in milliseconds, the response headers and the full body text,
     * then returns the response unchanged.
     */
    private static Response logChain(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Cookie", "aaaa");

        log("url:" + request.url());
        if (request.body() != null) {
            log("request-body:" + request.body().toString());
        }

        long t1 = System.nanoTime();
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }

        long t2 = System.nanoTime();
        log("耗时:" + TimeUnit.NANOSECONDS.toMillis(t2 - t1) + "ms");

        log("headers==========");
        Headers headers = response.headers();
        if (headers != null) {
            log(headers.toString());
        }

        // request(Long.MAX_VALUE) loads the whole body into the buffer. Reading from a clone of
        // that buffer leaves the original bytes in place, so the caller can still read the body
        // after it has been logged.
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Buffer clone = buffer.clone();
        String bodyText = clone.readString(Charset.forName("UTF-8"));
        log("response:" + bodyText);

        return response;
    }

    private static void log(String msg) {
        LogUtils.error(msg);
    }
}
