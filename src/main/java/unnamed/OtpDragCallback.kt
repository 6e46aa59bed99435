/*
 * Lets the user reorder OTP entries in HomeOtpLayout by dragging. Long-press dragging is enabled
 * or disabled by the layout's flag, which is read each time ItemTouchHelper asks. Every move
 * reorders the adapter's item list, tells the adapter about the move and sets orderChanged on the
 * layout.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.widget.HomeOtpLayout
import java.util.Collections

class OtpDragCallback(
    val otpLayout: HomeOtpLayout,
    dragDirs: Int,
    swipeDirs: Int
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
    override fun isLongPressDragEnabled(): Boolean {
        return otpLayout.longPressDragEnabled
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = otpLayout.mAdapter
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // The code uses successive adjacent swaps, which slide the dragged item one slot at a time
        // and keep the other items in their relative order. For example, moving from 1 to 3 swaps
        // positions (1,2) and then (2,3).
        if (fromPosition < toPosition) {
            for (i in fromPosition until  toPosition) {
                Collections.swap(adapter.items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(adapter.items, i, i - 1)
            }
        }

        // This is called after the list has already been reordered, so the adapter's data and its
        // animation stay in step.
        adapter.notifyItemMoved(fromPosition, toPosition)
        otpLayout.orderChanged = true

        return true
    }

    /**
     * Swipe gestures leave the item list unchanged.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
}
