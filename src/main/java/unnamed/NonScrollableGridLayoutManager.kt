/*
 * Grid layout manager that refuses scrolling on both axes, so drags and flings never scroll the
 * list.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

@Suppress("unused")
class NonScrollableGridLayoutManager(context: Context, spanCount: Int): GridLayoutManager(context, spanCount) {
    override fun canScrollHorizontally(): Boolean = false

    override fun canScrollVertically(): Boolean = false
}
