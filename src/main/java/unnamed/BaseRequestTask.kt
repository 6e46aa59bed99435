/*
 * Abstract linked-list node type; subclasses supply preparation, a result, dispatching and handle
 * creation.
 */
package unnamed

abstract class BaseRequestTask : LinkedListNode() {
    abstract fun onPrepare()

    abstract fun getResult(): Any?

    abstract fun dispatch(holder: ClosedChannelResult<*>)

    abstract fun createHandle(options: LinkedListNode.RequestOptions): Symbol
}
