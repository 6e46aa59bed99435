package unnamed

object TimeConstants {
    const val MILLIS_PER_MINUTE = 60 * 1000L
    const val MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE
}
