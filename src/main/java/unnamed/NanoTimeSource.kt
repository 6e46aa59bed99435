/*
 * A clock source that reports System.nanoTime, in nanoseconds, as its elapsed time.
 */
package unnamed

object NanoTimeSource : ClockSource() {
    override fun elapsedRealtime() = System.nanoTime()
}
