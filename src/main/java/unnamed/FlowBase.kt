package unnamed

/**
 * Abstract base for flows of nullable values of any type, leaving collect open.
 */
abstract class FlowBase : Flow<Any?>
