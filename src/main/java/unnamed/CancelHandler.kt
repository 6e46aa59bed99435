package unnamed

/**
 * Common base that joins completion handler behaviour with the CancelListener contract.
 */
abstract class CancelHandler : CompletionHandlerBase(), CancelListener
