package unnamed

/**
 * Adds no members and uses only what FlowCollector itself supplies.
 */
class NoOpFlowCollector : FlowCollector<Any?>
