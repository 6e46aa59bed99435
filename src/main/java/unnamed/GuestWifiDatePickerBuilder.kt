/*
 * Holds a base context and creates GuestWifiDatePickerView pickers from a given context holder.
 */
package unnamed

import android.content.Context

class GuestWifiDatePickerBuilder(
    context: Context?,
    baseContext: Context
) : ContextHolder<GuestWifiDatePickerView>(baseContext) {
    fun createView(builder: ContextHolder<*>): BasePickerView {
        return GuestWifiDatePickerView(builder)
    }
}
