package unnamed

/**
 * Base of handlers that are invoked with the cause of a completion or cancellation.
 */
abstract class CompletionHandlerBase : (Throwable?) -> Unit
