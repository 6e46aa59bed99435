/*
 * Minute and hour lengths in milliseconds; an hour is 60 × 60,000.
 */
package unnamed

object TimeConstants {
    const val MILLIS_PER_MINUTE = 60_000L
    const val MILLIS_PER_HOUR = 3_600_000L
}
