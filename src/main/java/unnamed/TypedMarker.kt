/*
 * A CoroutineJob subtype with a type parameter T and no members of its own.
 */
package unnamed

interface TypedMarker<T> : CoroutineJob
