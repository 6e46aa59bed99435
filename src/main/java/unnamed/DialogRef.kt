package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialog

/** The bottom sheet the guest Wi-Fi, VPN export and OTP screens open (CustomBottomSheetDialog style). */
typealias DialogRef = BottomSheetDialog
