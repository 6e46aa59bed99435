package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}
