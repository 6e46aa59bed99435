package unnamed

/**
 * Common base that joins coroutine behaviour with the DeferredJob contract.
 */
abstract class CancelHandler : CompletionHandlerBase(), DeferredJob
