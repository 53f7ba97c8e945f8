/*
 * Holds one process-wide cached thread pool that grows on demand and reuses idle threads.
 */
package com.vallaria.yoyoplat.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService CACHED_EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getCachedExecutor() {
        return CACHED_EXECUTOR;
    }
}
