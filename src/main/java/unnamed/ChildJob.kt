/*
 * Job that its parent cancels by calling onCancelledBy with itself.
 */
package unnamed

interface ChildJob : CoroutineJob {

    fun onCancelledBy(parent: CancellableJob)
}
