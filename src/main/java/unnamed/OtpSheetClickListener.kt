/*
 * Built once per sheet button with that button's index, so one class serves every button and
 * branches on the index after the sheet is gone.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.fragment.HomeFragment

/** The OTP bottom sheet's buttons (index 0 edit, 1 scan, 2 cancel); each closes the sheet. */
class OtpSheetClickListener(private val index: Int, private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.otpBottomSheet?.dismiss()
        when (index) {
            // Flips the OTP list between edit and normal mode, based on the adapter's current
            // editMode flag.
            0 -> fragment.requireBinding().otpLayout.run { setEditMode(!mAdapter.editMode) }
            // Opens the scanner with from_page set to add_otp; index 2, or any other value,
            // matches no branch and only dismisses.
            1 -> fragment.startActivity(Intent(fragment.requireContext(), ScannerNativeActivity::class.java).putExtra("from_page", "add_otp"))
        }
    }
}
