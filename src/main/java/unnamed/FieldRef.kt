/*
 * An abstract accessor that reads and writes one value on a LazyConsensus instance.
 */
package unnamed

abstract class FieldRef {
    var fieldRef: LazyConsensus<*>? = null

    abstract fun setValue(instance: LazyConsensus<*>, value: Any?)

    abstract fun getValue(instance: LazyConsensus<*>): Any?
}
