package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps the sheet from taking the list's scroll gestures as a drag. */
class BottomSheetTouchListener(val sheetView: View) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
