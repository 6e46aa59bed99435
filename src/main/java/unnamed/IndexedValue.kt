/*
 * Pairs a value with its position. As a data class, it gets equality, hashing and copying from
 * both fields.
 */
package unnamed

public data class IndexedValue<out T>(val index: Int, val value: T)
