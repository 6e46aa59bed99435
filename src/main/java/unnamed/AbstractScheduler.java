/*
 * Runs one-shot tasks on workers supplied by subclasses through createWorker. schedule makes a
 * fresh Worker for each call, wraps the Runnable in a ScheduledTask tied to that worker, queues it
 * with the given delay and returns the task as the caller's Disposable handle. When the task runs
 * it records its thread, runs the wrapped Runnable and then disposes itself in a finally block.
 * This releases the worker after a single run, even if the Runnable throws.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduler {

    public static abstract class Worker implements Disposable {

        public long now(TimeUnit unit) {
            // Wall-clock milliseconds converted to the requested unit; converting to a coarser
            // unit truncates, so 1999 ms becomes 1 second.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public Disposable schedule(Runnable run) {
            return schedule(run, 0, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);
    }

    public static final class ScheduledTask implements Disposable, Runnable {
        public final Runnable task;  // 调度任务
        public final Worker worker; // 谁执行？
        public Thread runner; // 线程

        public ScheduledTask(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }
        @Override
        public void dispose() { // 取消
            // A NewThreadWorker disposed from its own running thread is shut down directly: the
            // disposed flag is set once and then its executor is shut down. Every other case goes
            // through worker.dispose().
            if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
                NewThreadWorker p = (NewThreadWorker)worker;
                // 在自身线程上运行时直接关闭执行器
                if (!p.disposed) {
                    p.disposed = true;
                    p.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void run() {
            // The runner thread is recorded before the task runs so that dispose can tell whether
            // it is being called from inside the task's own thread.
            this.runner = Thread.currentThread();
            try {
                task.run();
            } finally { // must dispose
                dispose();
                runner = null;
            }
        }
    }

    // 读取时钟漂移容差配置，结果未使用
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    /************************************** 下面是API 开发者调用api **************************************/

    public Disposable schedule(Runnable run) {
        return schedule(run, 0, TimeUnit.NANOSECONDS);
    }

    public abstract Worker createWorker();

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // w 用于执行
        final Worker w = this.createWorker(); // abstract
        // A null run throws NullPointerException with the message "run is null", after the worker
        // has been created.
        Objects.requireNonNull(run, "run is null");
        // sr 调度然后把任务交给工人w
        final ScheduledTask sr = new ScheduledTask(run, w);
        w.schedule(sr, delay, unit);
        return sr;
    }
}
