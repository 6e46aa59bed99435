/*
 * Single-method fun interface, so a Kotlin lambda can implement onCallback.
 */
package unnamed

fun interface ValueCallback<T> {
    fun onCallback(param: T)
}
