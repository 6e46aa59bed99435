package unnamed

/**
 * Node of a linked list that can be taken out of it.
 */
abstract class FunctionBase {
    abstract fun remove(): Boolean

    /**
     * Options of an operation prepared on a node.
     */
    abstract class RequestOptions
}
