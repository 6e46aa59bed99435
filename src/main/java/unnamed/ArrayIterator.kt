/*
 * Walks an array in order. A next call past the end restores the index and throws
 * NoSuchElementException in place of the array error.
 */
package unnamed

class ArrayIterator<T>(val items: Array<T>) : Iterator<T> {
    var index = 0

    override fun hasNext(): Boolean = index < items.size

    override fun next(): T {
        return try {
            items[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            --index
            throw NoSuchElementException(e.message)
        }
    }
}
