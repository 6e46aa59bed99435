/*
 * Abstract clock: subclasses supply the elapsed real time as a Long.
 */
package unnamed

abstract class ClockSource {
    abstract fun elapsedRealtime(): Long
}
