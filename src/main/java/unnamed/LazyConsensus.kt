/*
 * Settles one value among racing callers: tryResume computes a proposal only while no decision
 * exists, propose stores the first one by compare-and-set, and every tryResume then calls
 * onDecided with the winning decision.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class LazyConsensus<T> : AbstractConsensusBase() {
    @Volatile
    private var _consensus: Any? = SelectSymbols.NO_DECISION

    override fun tryResume(desc: Any?): Any? {
        val curDecision = _consensus
        // Two racing callers may both compute a proposal, but propose keeps just one result.
        val decision = if (curDecision === SelectSymbols.NO_DECISION) {
            propose(compute(desc as T))
        } else curDecision
        onDecided(desc as T, decision)
        return decision
    }

    @Suppress("LeakingThis")
    abstract fun compute(desc: T): Any?

    // Only the first proposal is stored; later callers get the decision already made.
    fun propose(proposal: Any?): Any? =
            _consensus.takeIf { it !== SelectSymbols.NO_DECISION }
                    ?: if (consensusUpdater.compareAndSet(this, SelectSymbols.NO_DECISION, proposal)) proposal else _consensus

    fun isDecided(): Boolean = _consensus !== SelectSymbols.NO_DECISION

    abstract fun onDecided(value: T, decision: Any?)

    override fun getConsensus() = this

    open val delay: Long get() = 0

    companion object {
        /**
         * Finds _consensus by name at runtime, so renaming the field breaks it.
         */
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
                LazyConsensus::class.java,
                Any::class.java,
                "_consensus"
        )
    }

}
