/*
 * Shares one eagerly made set of executors: a single disk thread, a network pool of three threads,
 * and a main-thread executor.
 */
package com.bytedance.ttgame.framework.module.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: the main thread, one for disk work and a few for network calls.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    /**
     * This executor has a single thread, so disk tasks run one at a time in the order they were
     * submitted.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor networkIO = Executors.newFixedThreadPool(3);
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting means a command runs on a later turn of the main loop, even when execute is
            // called from the main thread.
            handler.post(command);
        }
    };

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
