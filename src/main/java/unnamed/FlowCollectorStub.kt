package unnamed

/**
 * Abstract base for collectors of nullable values of any type, leaving emit open.
 */
abstract class FlowCollectorStub : FlowCollector<Any?>
