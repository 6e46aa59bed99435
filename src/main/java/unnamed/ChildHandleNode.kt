package unnamed

class ChildHandleNode(job: JobBase, @JvmField val childJob: ChildJob) :
    JobElement<JobBase>(job), ChildCancelHandler {

    /**
     * Tells the child that job, its parent, cancelled it; the cause is not passed on.
     */
    override fun onCancelled(cause: Throwable?) {
        childJob.onCancelledBy(job)
    }

    override fun childCancelled(cause: Throwable): Boolean {
        return job.childCancelled(cause)
    }

    override fun invoke(cause: Throwable?) {
        onCancelled(cause)
    }

    override fun toString(): String {
        return "ChildHandle[$childJob]"
    }
}
