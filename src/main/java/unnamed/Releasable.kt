/*
 * Contract for objects that expose a version number and can be released.
 */
package unnamed

interface Releasable {
    val version: Int

    fun release()
}
