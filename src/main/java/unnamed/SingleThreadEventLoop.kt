package unnamed

/**
 * Event loop that runs on one thread.
 */
abstract class SingleThreadEventLoop {
    abstract fun getThread(): Thread
}
