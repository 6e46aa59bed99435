/*
 * Parent job link whose childCancelled returns false for every cause.
 */
package unnamed

class NonFatalErrorHandler(child: CoroutineJob) : ParentChainJob(child) {
    override fun childCancelled(cause: Throwable): Boolean {
        return false
    }
}
