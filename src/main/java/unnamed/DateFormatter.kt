package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {
    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /** The calendar's day of the week, short form (Mon). */
    @JvmStatic
    fun formatCalendar(calendar: Calendar): String = formatDate(calendar.timeInMillis, "EEE")
}
