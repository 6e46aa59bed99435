package unnamed

/**
 * Common base that joins coroutine behaviour with the DeferredJob contract.
 */
abstract class DeferredBase : CompletionHandlerBase(), DeferredJob
