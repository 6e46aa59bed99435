/*
 * Runnable base holding a time and a Releasable; the no-argument constructor starts at 0 with
 * NoOpHandle.
 */
package unnamed

public abstract class ScheduledTask : Runnable {
    @JvmField
    var time: Long
    @JvmField
    var queue: Releasable

    constructor(time: Long, queue: Releasable) {
        this.time = time
        this.queue = queue
    }

    constructor() {
        time = 0
        queue = NoOpHandle
    }
}
