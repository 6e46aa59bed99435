/*
 * Runnable singleton whose run does nothing, for when one is required.
 */
package unnamed

object NoOpRunnable : Runnable {
    override fun run() {}
}
