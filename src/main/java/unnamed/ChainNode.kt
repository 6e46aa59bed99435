package unnamed

/**
 * A node within a chain.
 */
interface ChainNode {
    /**
     * Gets the stored [value] of this [ChainNode]
     */
    val value: NodeValue

    /**
     * Returns the next [ChainNode] of the chain.
     */
    fun next(): ChainNode
}
