/*
 * Cancel handler that removes its linked-list node when invoked, whatever the cause.
 */
package unnamed

internal class RemoveOnCancelHandler(val node: LinkedListNode) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        node.remove()
    }

    override fun toString() = "RemoveOnCancel[$node]"
}
