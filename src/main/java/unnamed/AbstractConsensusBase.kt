/*
 * Abstract base whose subclasses supply an optional LazyConsensus and a resume hook. Instances are
 * ordered by the delay of their consensus, and toString identifies each object by its class name
 * and identity hash.
 */
package unnamed

abstract class AbstractConsensusBase {
    abstract fun getConsensus(): LazyConsensus<*>?
    abstract fun tryResume(value: Any?): Any?

    fun isPriorityBefore(other: AbstractConsensusBase): Boolean {
        // False when either side lacks a consensus; equal delays also give false.
        val op: LazyConsensus<*>? = getConsensus()
        if (op != null) {
            val otherOp = other.getConsensus()
            if (otherOp != null) {
                // Strictly smaller delay wins; for example, delays 3 and 5 give true, but 5 and 3
                // give false.
                if (op.delay < otherOp.delay) {
                    return true
                }
            }
        }
        return false
    }

    override fun toString(): String = this::class.java.simpleName + "@" + Integer.toHexString(System.identityHashCode(this))
}
