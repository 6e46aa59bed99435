/*
 * Interface for types that supply an Iterator over elements of T.
 */
package unnamed

interface ElementIterable<T> {
    fun iterator(): Iterator<T>
}
