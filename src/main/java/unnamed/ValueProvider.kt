/*
 * A read-only property of type T, however each implementer produces it.
 */
package unnamed

interface ValueProvider<T> {
    val value: T
}
