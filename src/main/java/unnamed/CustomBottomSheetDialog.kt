package unnamed

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nova.novalink.R

/** A bottom sheet in the app's CustomBottomSheetDialog theme. */
class CustomBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.CustomBottomSheetDialog)
