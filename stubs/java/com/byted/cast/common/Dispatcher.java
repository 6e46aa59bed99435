package com.byted.cast.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/* Stand-in for the casting SDK's task dispatcher: one worker thread and the main thread. */
public class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public void runOnByteCastThread(Runnable task) {
        worker.execute(task);
    }

    public void enqueue(Runnable task) {
        worker.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        main.post(task);
    }

    /** Runs task once after interval ms; alive under key until it has run. */
    public void schedule(String key, Runnable task, long interval) {
        tasks.put(key, worker.schedule(() -> {
            tasks.remove(key);
            task.run();
        }, interval, TimeUnit.MILLISECONDS));
    }

    public boolean taskIsAlive(String key) {
        ScheduledFuture<?> f = tasks.get(key);
        return f != null && !f.isDone();
    }
}
