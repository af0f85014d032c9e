package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread pool per key, made on first use; a slot's requests share its pool, so a pool of one
 * thread runs them one after another.
 */
public final class ExecutorServiceFactory {

    private static final Map<String, ExecutorService> POOLS = new ConcurrentHashMap<>();

    public static ExecutorService getThreadPool(String key, int threads) {
        return POOLS.computeIfAbsent(key, k -> Executors.newFixedThreadPool(threads));
    }
}
