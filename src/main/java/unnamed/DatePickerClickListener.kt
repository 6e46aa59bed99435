/*
 * Handles the date picker's two buttons, chosen by id. 0 only dismisses the picker. 1 builds a
 * Calendar from the picker's selected year, month and day, passes its epoch milliseconds to
 * onDateSelectedCallback if one is set, then dismisses.
 */
package unnamed

import android.view.View
import java.util.Calendar

class DatePickerClickListener(val id:Int, val obj:Any) :View.OnClickListener {
    override fun onClick(v: View?) {
        when(id) {
            0 -> {
                (obj as GuestWifiDatePickerView).dismiss()
            }
            1 -> {
                var select = obj as GuestWifiDatePickerView
                // Calendar.getInstance starts from now, so the reported milliseconds keep the
                // current time of day along with the chosen date.
                var calendar: Calendar = Calendar.getInstance().apply {
                    set(Calendar.YEAR, select.selectedYear)
                    set(Calendar.MONTH, select.selectedMonth)
                    set(Calendar.DAY_OF_MONTH, select.selectedDay)
                }
                calendar.get(Calendar.YEAR)
                calendar.get(Calendar.MONTH)
                calendar.get(Calendar.DAY_OF_MONTH)
                CommonUtils.log(select.tag)
                select.onDateSelectedCallback?.onCallback(calendar.timeInMillis)
                select.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
