/*
 * createView builds the picker from the date-picker layout and wires its buttons. OK reports the
 * wheel's choice through onReasonSelectedCallback and then closes; Cancel only closes.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import com.contrarywind.adapter.WheelAdapter
import com.nova.novalink.R

/** Picks the visit's reason (1 to 6, as GuestWifiRecordAdapter.getReasonText names them) on one wheel. */
class GuestWifiReasonPickerView(builder: ContextHolder<*>) : BasePickerView(builder.context) {
    /**
     * While this is null, OK still closes the picker but reports the choice to no one.
     */
    var onReasonSelectedCallback: ValueCallback<Any?>? = null

    override fun createView(): View {
        val binding = LayoutGuestWifiDatePickerBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_guest_wifi_date_picker, null, false))
        binding.tvTitle.text = context.getString(R.string.layout_reason)
        binding.wDay.visibility = View.GONE
        val names = GuestWifiRecordAdapter()
        binding.wMonth.adapter = object : WheelAdapter<Any> {
            // Wheel rows are 0-based and reasons are 1-based, so row 0 shows reason 1 and row 5
            // shows reason 6.
            override fun getItemsCount() = 6
            override fun getItem(index: Int): Any = names.getReasonText(index + 1)
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvOk.setOnClickListener {
            // Applies the same +1 shift: the third row (currentItem 2) sends 3.
            onReasonSelectedCallback?.onCallback(binding.wMonth.currentItem + 1)
            dismiss()
        }
        return binding.root
    }
}
