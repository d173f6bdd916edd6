package com.dorviria.xscan.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work by kind: each kind (2 frame and drawable work, 3 image saving) has one worker
 * thread, so tasks of a kind run one at a time in the order given.
 */
public final class ThreadUtils {
    private static final Map<Integer, ExecutorService> EXECUTORS = new ConcurrentHashMap<>();

    private ThreadUtils() {
    }

    public static void execute(final int kind, Runnable runnable) {
        ExecutorService executor = EXECUTORS.computeIfAbsent(kind, k -> Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "xscan-" + kind);
            thread.setDaemon(true);
            return thread;
        }));
        executor.execute(runnable);
    }
}
