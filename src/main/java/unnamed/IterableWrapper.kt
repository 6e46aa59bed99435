/*
 * Adapts an ElementIterable to Kotlin's Iterable by handing back its iterator.
 */
package unnamed

class IterableWrapper(val source: ElementIterable<*>) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = source.iterator()
}
