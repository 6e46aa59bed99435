package unnamed

import android.content.Context

class GuestWifiReasonPickerBuilder(context: Context?, context1: Context) :
    ContextHolder<GuestWifiReasonPickerView?>(context1) {
    /**
     * Each call builds a new GuestWifiReasonPickerView from the passed holder, not from this one.
     */
    fun build(builder: ContextHolder<*>): BasePickerView {
        return GuestWifiReasonPickerView(builder)
    }
}
