package unnamed

import com.contrarywind.adapter.WheelAdapter

/**
 * Maps wheel positions to month numbers that wrap around, so start 11 gives 12, 1, 2. Out-of-range
 * indexes give 1.
 */
class MonthWheelAdapter(val start: Int, val end: Int) : WheelAdapter<Any> {
    override fun getItemsCount(): Int = end - start + 1

    override fun getItem(index: Int): Any {
        return if (index >= 0 && itemsCount > index) {
            (start + index) % 12 + 1
        } else {
            1
        }
    }
}
