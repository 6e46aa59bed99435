package unnamed

/**
 * Node of a linked list that can be taken out of it.
 */
abstract class LinkedListNode {
    private var prev: LinkedListNode = this
    private var next: LinkedListNode = this

    /** Unlinks this node; false when it was in no list. */
    open fun remove(): Boolean = synchronized(LOCK) {
        if (next === this) return false
        prev.next = next
        next.prev = prev
        prev = this
        next = this
        true
    }

    fun prevNode(): LinkedListNode = synchronized(LOCK) { prev }

    /** Links [node] after this node if [next] still follows it; false when the list changed. */
    fun addNext(node: LinkedListNode, next: LinkedListNode): Boolean = synchronized(LOCK) {
        if (this.next !== next) return false
        node.prev = this
        node.next = next
        next.prev = node
        this.next = node
        true
    }

    /**
     * Options of an operation prepared on a node.
     */
    abstract class RequestOptions

    private companion object {
        val LOCK = Any()
    }
}
