/*
 * Job whose cancellation cause is readable as a CancellationException.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CancellableJob : CoroutineJob {
    val cancellationCause: CancellationException
}
