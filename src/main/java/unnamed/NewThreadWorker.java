package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Worker that runs its tasks on one executor of its own.
 */
public abstract class NewThreadWorker extends AbstractScheduler.Worker {
    volatile boolean disposed;
    ScheduledExecutorService executor;
}
