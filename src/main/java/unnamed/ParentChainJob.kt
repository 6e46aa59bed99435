package unnamed

open class ParentChainJob(t: CoroutineJob) : JobBase(true), CoroutineJob {
    val parentsInactive: Boolean

    init {
        initParentJobInternal(t)
        // Worked out once at construction; later changes in ancestors are not reflected.
        parentsInactive = findInactive()
    }

    override fun isInactive(): Boolean = parentsInactive

    /**
     * Walks up the parent handles. Returns true if any ancestor is inactive, false at the first
     * link that is not a ChildHandleNode.
     */
    private fun findInactive(): Boolean {
        var w = _parentHandle as? ChildHandleNode ?: return false
        var h = w.job
        while(true) {
            if (h.isInactive()) return true
            w = h._parentHandle as? ChildHandleNode ?: return false
            h = w.job
        }
    }

    override fun isScoped(): Boolean = true
}
