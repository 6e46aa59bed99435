/*
 * Completion handler that resumes an awaiting continuation with the job's final state: a failure
 * when that state is a ThrowableState, otherwise the state cast to T. The cause argument is not
 * read; only the job's stored state decides the outcome.
 */
package unnamed

import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

class ResumeAwaitOnCompletion<T>(
    jobNode: JobBase,
    @JvmField val continuation: CancellableContinuation<T>
) : ResumeBase<JobBase>(jobNode) {
    override fun invoke(cause: Throwable?) {
        val state: Any? = job.state
        if (state is ThrowableState) {
            continuation.resumeWith(Result.failure(state.exception!!))
        } else {
            continuation.resumeWith(Result.success(state as T))
        }
    }

    override fun toString() = "ResumeAwaitOnCompletion[${continuation}]"
}
