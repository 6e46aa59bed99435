/*
 * Sequence over a single iterator, so it can be traversed only once.
 */
package unnamed

class IteratorIterable<T>(val iterator: Iterator<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = iterator
}
