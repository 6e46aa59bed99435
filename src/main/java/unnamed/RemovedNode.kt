package unnamed

/**
 * Wraps a node without changing it; toString prints it as Removed[node].
 */
class RemovedNode(@JvmField val node: FunctionBase) {
    override fun toString(): String = "Removed[$node]"
}
