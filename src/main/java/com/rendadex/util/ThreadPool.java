/*
 * Creates one shared fixed pool of three threads on first call and returns that same pool on every
 * later call.
 */
package com.rendadex.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
	
    private static ExecutorService executor = null;
    
    public static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }
    
}
