package unnamed

abstract class AbstractConsensusBase {
    abstract fun getWaiterNode(): LazyConsensus<*>?
    abstract fun tryResume(value: Any?): Any?

    fun isPriorityBefore(fb: AbstractConsensusBase): Boolean {
        // False when either side lacks a waiter node; equal delays also give false.
        val wa: LazyConsensus<*>? = getWaiterNode()
        if (wa != null) {
            val wa2 = fb.getWaiterNode()
            if (wa2 != null) {
                if (wa.delay < wa2.delay) {
                    return true
                }
            }
        }
        return false
    }

    override fun toString(): String = this::class.java.simpleName + "@" + Integer.toHexString(System.identityHashCode(this))
}
