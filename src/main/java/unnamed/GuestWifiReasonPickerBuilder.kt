package unnamed

import android.content.Context

class GuestWifiReasonPickerBuilder(context: Context?, baseContext: Context) :
    ContextHolder<GuestWifiReasonPickerView?>(baseContext) {
    /**
     * Each call builds a new GuestWifiReasonPickerView from the passed holder, not from this one.
     */
    fun build(builder: ContextHolder<*>): BasePickerView {
        return GuestWifiReasonPickerView(builder)
    }
}
