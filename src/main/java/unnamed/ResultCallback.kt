/*
 * Single-method callback, so a Kotlin lambda can stand in for it.
 */
package unnamed

fun interface ResultCallback<T> {
    fun onResult(t: T)
}
