/*
 * When the dialog is dismissed, saves the flag's current value under guest_wifi_no_dialog, using
 * an asynchronous apply.
 */
package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class GuestWifiDismissListener(val flag: Ref.BooleanRef) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        PreferenceStore().preferences.edit().putBoolean("guest_wifi_no_dialog", flag.element).apply()
    }
}
