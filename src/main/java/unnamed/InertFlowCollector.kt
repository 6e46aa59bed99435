package unnamed

/**
 * Declares no body and relies only on FlowCollector's own members.
 */
class InertFlowCollector : FlowCollector<Any?>
