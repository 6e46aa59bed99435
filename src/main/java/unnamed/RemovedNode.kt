/*
 * Wraps a LinkedListNode to mark it as removed, printed as Removed[node].
 */
package unnamed

class RemovedNode(@JvmField val node: LinkedListNode) {
    override fun toString(): String = "Removed[$node]"
}
