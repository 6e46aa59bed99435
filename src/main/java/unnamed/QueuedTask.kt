package unnamed

/**
 * Task queued on an event loop.
 */
abstract class QueuedTask<T> : Runnable
