package com.zf.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZUtils {
    /**
     * The queue is unbounded, so no more than corePoolSize threads ever run: with one core thread
     * the tasks run one at a time, in the order they were given.
     */
    public static ThreadPoolExecutor executor(int corePoolSize, int maximumPoolSize) {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
}
