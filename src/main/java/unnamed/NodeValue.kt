package unnamed

/**
 * Value held by a ChainNode.
 */
interface NodeValue
