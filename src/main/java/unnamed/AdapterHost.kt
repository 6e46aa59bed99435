/*
 * Contract for holding a RecyclerView adapter together with a current position.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView.Adapter

interface AdapterHost {
    fun setAdapter(adapter: Adapter<*>)
    fun getAdapter(): Adapter<*>?
    fun setPosition(position: Int)
    fun getPosition(): Int
}
