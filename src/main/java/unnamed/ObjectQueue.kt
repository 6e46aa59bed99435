/*
 * Holds queue state: a sixteen-slot array plus head and tail indices, both starting at zero.
 */
package unnamed

open class ObjectQueue<T> {
    var elements = arrayOfNulls<Any>(16)
    var head = 0
    var tail = 0
}
