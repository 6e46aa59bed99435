package unnamed

/**
 * Common base that joins coroutine behaviour with the CancelListener contract.
 */
abstract class CancelHandler : CompletionHandlerBase(), CancelListener
