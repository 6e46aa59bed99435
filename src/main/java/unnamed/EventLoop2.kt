package unnamed

/**
 * Event loop that runs on one thread.
 */
abstract class EventLoop2 {
    abstract fun getThread(): Thread
}
