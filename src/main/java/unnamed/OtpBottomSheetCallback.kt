/*
 * Builds and shows a bottom sheet on the home fragment that offers OTP edit, scan and login
 * actions. The callback value decides whether the edit action appears. Each action gets the same
 * click listener type, told apart by mode 0, 1 or 2. The sheet dialog is stored on the fragment
 * and reused, and nothing is built while it is already showing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.view.DrawableCenterTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nova.novalink.R

class OtpBottomSheetCallback<T>(private val fragment: HomeFragment) : ValueCallback<Any?> {
    override fun onCallback(value: Any?) {
        // A value that is not a Boolean makes this cast throw.
        val showOtpEdit = value as Boolean
        if (fragment.otpBottomSheet?.isShowing == true) return
        // The view is inflated with no parent because the dialog takes it in setContentView.
        val root = LayoutInflater.from(fragment.activity)
            .inflate(R.layout.layout_otp_bottom_sheet, null, false)
        val loginButton: Button
        val linearLayout: LinearLayout
        val tvEdit: DrawableCenterTextView
        val tvScan: DrawableCenterTextView
        // The required views are looked up in turn, and the first one that is absent throws with
        // its resource name.
        loginButton = root.findViewById(R.id.btn_login_bottom_sheet)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btn_login_bottom_sheet)}")
        linearLayout = root.findViewById(R.id.ll_login_bottom_sheet)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ll_login_bottom_sheet)}")
        tvEdit = root.findViewById(R.id.tv_otp_edit)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_otp_edit)}")
        tvScan = root.findViewById(R.id.tv_otp_scan)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_otp_scan)}")
        val rootLayout = root as ConstraintLayout
        tvEdit.run {
            visibility = if (showOtpEdit) View.VISIBLE else View.GONE
            setOnClickListener(OtpSheetClickListener(0, fragment))
        }
        tvScan.setOnClickListener(OtpSheetClickListener(1, fragment))
        loginButton.setOnClickListener(OtpSheetClickListener(2, fragment))
        // An existing dialog is reused. Otherwise one is created and stored, but if the fragment
        // has no activity the call returns and nothing is shown.
        fragment.otpBottomSheet
                ?: BottomSheetDialog(fragment.activity ?: return).also { fragment.otpBottomSheet = it }
        fragment.otpBottomSheet?.run {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            setContentView(rootLayout)
            (rootLayout.parent as ViewGroup).run {
                setBackgroundResource(android.R.color.transparent)
            }
            show()
        }
    }
}
