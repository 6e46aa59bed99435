/*
 * Lazily maps each element of an ElementIterable through transformer as the returned iterator is
 * advanced.
 */
package unnamed

internal class MappedSequence<T, R>
constructor(val sequence: ElementIterable<T>, val transformer: (T) -> R) : ElementIterable<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer.invoke(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
