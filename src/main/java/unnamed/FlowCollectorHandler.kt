package unnamed

/**
 * A CoroutineJob that is told which CancellableJob cancelled it.
 */
interface FlowCollectorHandler : CoroutineJob {

    fun onCancelledBy(segment: CancellableJob)
}
