/*
 * Reacts to a newly created guest Wi-Fi record in two steps: it gives feedback that depends on the
 * fragment's applyType, then resets the entry form and reloads the first page of records. Type 1
 * shows an SMS toast, and type 2 stamps the record with the start of the local day and opens it.
 * Type 3 shows a QR bottom sheet or, if the user opted out of it, a toast. The dialog and the
 * opt-out flag live in Ref objects shared with the click and dismiss listeners.
 */
package unnamed

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bytedance.topgo.R.id
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.nova.novalink.R
import java.util.TimeZone
import kotlin.jvm.internal.Ref

class GuestWifiRecordObserver(
    val fragment: GuestWifiInfoFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A null value ends here with no refresh, and a value of another type fails the cast.
        val recordBean = value as GuestWifiRecordBean? ?: return
        val applyType = fragment.applyType
        when {
            applyType == 1 -> {
                CommonUtils.showToast(
                    fragment.getString(R.string.guest_wifi_sms_success),
                    0
                )
            }
            applyType == 2 -> {
                CommonUtils.showToast(
                    fragment.getString(R.string.guest_wifi_apply_success),
                    0
                )
                // Example at UTC+8 (offset 28,800,000) with base time 90,000,000 ms: (28,800,000 +
                // 90,000,000) % 86,400,000 = 32,400,000, leaving 57,600,000 ms, or 57,600 s. A
                // null adapter leaves time null, and this step must run before the base time is
                // reset below.
                val adapter = fragment.adapter
                // Start of the local day, in seconds
                recordBean.time = adapter?.let {
                    (it.baseTimeMillis -
                        (TimeZone.getDefault().rawOffset + it.baseTimeMillis) % 86400000L) / 1000
                }
                fragment.openRecord(recordBean)
            }
            applyType == 3 -> {
                // Starts from the stored opt-out preference and is held in a Ref so the click and
                // dismiss listeners share one mutable flag.
                val noDialog = Ref.BooleanRef()
                noDialog.element = PreferenceStore().preferences
                    .getBoolean("guest_wifi_no_dialog", false)
                if (!noDialog.element) {
                    val view = fragment.layoutInflater.inflate(R.layout.dialog_guest_wifi_qr, null)
                    // The dialog is created after the listeners, so they receive this Ref and see
                    // the dialog through it once it is assigned.
                    val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
                    dialogRef.element = null
                    if (view != null) {
                        view.findViewById<Button>(id.btn_guest_confirm).setOnClickListener(
                            SwitchClickListener(0, fragment, dialogRef, noDialog)
                        )
                        view.findViewById<ConstraintLayout>(id.cl_no_more).setOnClickListener(
                            SwitchClickListener(1, fragment, dialogRef, noDialog)
                        )
                        view.findViewById<TextView>(id.tv_guest_home_sheet_msg).text =
                            fragment.getString(
                                R.string.guest_wifi_auth_qr_apply_msg,
                                fragment.getString(R.string.app_name)
                            )
                        // With no attached activity no dialog is built, the Ref stays null and no
                        // dismiss listener is set.
                        dialogRef.element = fragment.activity?.let {
                            BottomSheetDialog(it, R.style.CustomBottomSheetDialog).apply {
                                setCanceledOnTouchOutside(true)
                                setCancelable(true)
                                setContentView(view)
                                show()
                            }
                        }
                        dialogRef.element?.setOnDismissListener(
                            GuestWifiDismissListener(noDialog)
                        )
                    }
                } else {
                    CommonUtils.showToast(
                        fragment.getString(R.string.guest_wifi_auth_qr_apply_success),
                        1
                    )
                }
            }
        }

        // Text, base time and reason are reset and the list redrawn only when the first row is the
        // input holder.
        fragment.binding.apply {
            val holder = rvList.findViewHolderForAdapterPosition(0)
            if (holder is GuestWifiRecordAdapter.GuestInfoViewHolder) {
                holder.binding.inputField.setText("")
                fragment.adapter?.let { it.baseTimeMillis = System.currentTimeMillis() }
                fragment.adapter?.let { it.selectedReason = 1 }
                fragment.adapter?.notifyDataSetChanged()
            }
        }
        // Paging restarts at page 0, and the no-more-data flag is cleared so loading more works
        // again after the reload.
        fragment.page = 0
        fragment.binding.refreshLayout.setNoMoreData(false)
        CommonUtils.log(fragment.TAG)
        fragment.getViewModel().getRecords(fragment.pageSize, fragment.page)
    }
}
