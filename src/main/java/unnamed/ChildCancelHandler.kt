package unnamed

/**
 * Handle through which a child reports its cancellation to its parent.
 */
interface ChildCancelHandler {
    fun childCancelled(cause: Throwable): Boolean
}
