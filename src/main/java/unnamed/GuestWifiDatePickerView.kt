/*
 * Shows a picker of a month and a day inside a window from today to 183 days ahead, keeping the
 * choice in selectedYear, selectedMonth and selectedDay. The init block fixes the window bounds
 * and preselects today. createView inflates the layout, fills the month wheel with the window's
 * months, and fills the day wheel from today to the end of this month. Picking a month rebuilds
 * the day wheel through updateDayWheel for that month's part of the window, and picking a day
 * updates selectedDay. Cancel and OK go to DatePickerClickListener, which reads the selected
 * fields.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import com.bytedance.topgo.TopGoApplication
import com.contrarywind.listener.OnItemSelectedListener
import com.nova.novalink.R
import java.util.Calendar

class GuestWifiDatePickerView(builder: ContextHolder<*>) : BasePickerView(builder.context) {
    val tag = "GuestWifiDatePickerView"
    lateinit var mBinding: LayoutGuestWifiDatePickerBinding
    var startDate = Calendar.getInstance()
    var endDate = Calendar.getInstance()
    var minYear = 0
    var minMonth = 0
    var minDay = 0
    var maxYear = 0
    var maxMonth = 0
    var maxDay = 0
    var selectedYear = 0
    var selectedMonth = 0
    var selectedDay = 0
    var onDateSelectedCallback: ValueCallback<Long>? = null

    init {
        minYear = startDate.get(Calendar.YEAR)
        minMonth = startDate.get(Calendar.MONTH)
        minDay = startDate.get(Calendar.DAY_OF_MONTH)
        CommonUtils.log(tag)
        // The L keeps the product in Long: 183 days is 15,811,200,000 ms, which would overflow
        // Int.
        endDate.timeInMillis = startDate.timeInMillis + 183L * 24*60*60*1000
        maxYear = endDate.get(Calendar.YEAR)
        maxMonth = endDate.get(Calendar.MONTH)
        maxDay = endDate.get(Calendar.DAY_OF_MONTH)
        CommonUtils.log(tag)
        // The initial selection equals the window start, matching index 0 on both wheels in
        // createView.
        selectedYear = minYear
        selectedMonth = minMonth
        selectedDay = minDay
    }

    override fun createView(): View {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_guest_wifi_date_picker, null, false)
        mBinding = LayoutGuestWifiDatePickerBinding.bind(view)
        mBinding.tvTitle.text = TopGoApplication.instance.getString(R.string.guest_wifi_time_label)

        mBinding.wMonth.setLabel(TopGoApplication.instance.getString(R.string.guest_wifi_label_month))
        mBinding.wMonth.isCenterLabel(false)
        mBinding.wMonth.setCyclic(false)
        mBinding.wDay.setCyclic(false)

        // The months from the current one to the end date's (seven, or eight when the window starts
        // late in a month) are offered; values above 11 fall in the next year.
        mBinding.wMonth.adapter = MonthWheelAdapter(minMonth, maxMonth + (maxYear - minYear) * 12)
        // A clone, so that changing the day does not move startDate. The first month's day range
        // runs from today to the last day of this month.
        val endCalendar = startDate.clone() as Calendar
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        mBinding.wDay.adapter = DayRangeAdapter(startDate, endCalendar)
        mBinding.wMonth.currentItem = 0
        mBinding.wDay.currentItem = 0

        mBinding.wMonth.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Index 0 maps to minMonth. For example, if today is in November (10) and the end
                // falls in May, the adapter spans 10..16, and index 3 gives 13.
                val month = index + 1 + minMonth - 1 // WheelView 一直从 0 开始的

                CommonUtils.log(tag)
                // A month above 11 lies in the next year. With 13, selectedYear is minYear + 1 and
                // selectedMonth is 1 (February).
                selectedYear = if (month > 11) minYear + 1 else minYear
                selectedMonth = month % 12
                // When start and end share a month number, the day wheel spans the whole window.
                if (minMonth == maxMonth) {
                    updateDayWheel(startDate, endDate)
                } else if (minMonth == month) {
                    updateDayWheel(startDate, endCalendar)
                } else if (maxMonth == month % 12) {
                    val tmpCalendar = endDate.clone() as Calendar
                    tmpCalendar.set(Calendar.DAY_OF_MONTH, 1)
                    updateDayWheel(tmpCalendar, endDate)
                } else {
                    val startMonth = Calendar.getInstance()
                    // A month above 11 rolls into the next year, because Calendar is lenient by
                    // default.
                    startMonth.set(Calendar.MONTH, month)
                    startMonth.set(Calendar.DAY_OF_MONTH, 1)
                    val endMonth = startMonth.clone() as Calendar
                    endMonth.set(Calendar.DAY_OF_MONTH, endMonth.getActualMaximum(Calendar.DAY_OF_MONTH))
                    updateDayWheel(startMonth, endMonth)
                }
            }
        })

        mBinding.wDay.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedDay = (mBinding.wDay.adapter as DayRangeAdapter).dayOfMonthAt(index)
                CommonUtils.log(tag)
            }
        })
        mBinding.tvCancel.setOnClickListener(DatePickerClickListener(0, this))
        mBinding.tvOk.setOnClickListener(DatePickerClickListener(1, this))
        return mBinding.root
    }

    /**
     * Swaps in a new day range while keeping the wheel position. If the position is past the new
     * last item, it is clamped. For example, position 30 (day 31) moves to 27 when the new month
     * has 28 days.
     */
    private fun updateDayWheel(start: Calendar, end: Calendar) {
        val currentPosition = mBinding.wDay.currentItem
        mBinding.wDay.adapter = DayRangeAdapter(start, end)
        if (currentPosition > mBinding.wDay.adapter.itemsCount - 1) {
            mBinding.wDay.currentItem = mBinding.wDay.adapter.itemsCount - 1
        }
        // Read from the new adapter at the possibly clamped position, so selectedDay matches what
        // the wheel shows.
        selectedDay = (mBinding.wDay.adapter as DayRangeAdapter).dayOfMonthAt(mBinding.wDay.currentItem)
        CommonUtils.log(tag)
    }
}
