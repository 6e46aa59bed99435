package unnamed

import com.bytedance.topgo.TopGoApplication
import com.nova.novalink.R
import java.util.Calendar

class DayRangeAdapter(
    val startDate: Calendar,
    val endDate: Calendar
) : ItemProvider {

    /**
     * Day-of-month difference plus one, so the 3rd through the 7th gives 5.
     */
    override val count: Int
        get() = endDate.get(Calendar.DAY_OF_MONTH) - startDate.get(Calendar.DAY_OF_MONTH) + 1

    /**
     * Works on a clone so startDate stays unchanged; Jan 30 plus 3 gives 2.
     */
    fun dayOfMonthAt(index: Int): Int {
        val cur = startDate.clone() as Calendar
        cur.add(Calendar.DAY_OF_MONTH, index)
        return cur.get(Calendar.DAY_OF_MONTH)
    }

    override fun getItem(index: Int): Any {
        val startDayOfMonth = startDate.get(Calendar.DAY_OF_MONTH)
        val cur = startDate.clone() as Calendar
        cur.add(Calendar.DAY_OF_MONTH, index)
        // The label number is start day plus index, not the rolled calendar day.
        return "${startDayOfMonth + index}"
            .plus(TopGoApplication.instance.getString(R.string.guest_wifi_label_day))
            .plus(DateFormatter.formatCalendar(cur))
    }
}
